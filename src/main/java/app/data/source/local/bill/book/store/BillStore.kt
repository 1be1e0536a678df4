package app.data.source.local.bill.book.store

import ledger.data.local.store.book.bill.cache.BillCache
import ledger.data.local.store.book.bill.model.BillInfo

/** Read side of the ledger store for the list screen. */
class BillStore private constructor() {

    fun getList(key: String): List<BillInfo>? = BillCache.instance.get<List<BillInfo>>(key)

    companion object {
        private val store = BillStore()

        @JvmStatic
        fun instance() = store
    }
}
