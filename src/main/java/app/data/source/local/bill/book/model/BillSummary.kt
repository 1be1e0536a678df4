package app.data.source.local.bill.book.model

import com.data.local.db.bill.model.bean.BillBean

/** The month bill as the list screen names it. */
typealias BillSummary = BillBean
