package app.ledger.core.feature.bill.data.cache

import ledger.data.local.store.book.bill.cache.BillCache

/** Reads and writes the ledger store (BillCache) for the bill delete action. */
class Store private constructor() {

    fun <T> get(key: String): T? = BillCache.instance.get<T>(key)

    fun set(key: String, value: Any?) = BillCache.instance.put(key, value)

    companion object {
        private val store = Store()

        @JvmStatic
        fun getStore() = store
    }
}
