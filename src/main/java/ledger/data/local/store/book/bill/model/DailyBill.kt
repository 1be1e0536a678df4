package ledger.data.local.store.book.bill.model

import com.data.local.db.bill.model.bean.BillBean

/** The month bill as SaveBillAction names it. */
typealias DailyBill = BillBean
