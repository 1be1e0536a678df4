package app.data.source.local.bill.book.model

import com.data.local.db.bill.model.bean.BillBean

/** The month bill that the bill list shows. */
typealias BillSummary = BillBean
