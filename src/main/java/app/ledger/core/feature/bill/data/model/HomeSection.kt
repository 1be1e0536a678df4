package app.ledger.core.feature.bill.data.model

/** A row of the bill list. */
typealias HomeSection = app.data.source.local.bill.book.model.BillItem
