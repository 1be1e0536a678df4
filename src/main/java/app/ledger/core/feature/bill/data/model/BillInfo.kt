package app.ledger.core.feature.bill.data.model

/** A month entry of the ledger store. */
typealias BillInfo = ledger.data.local.store.book.bill.model.BillInfo
