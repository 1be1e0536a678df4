package com.galretec.smnfsmg.search

import app.storage.SizeItem
import app.storage.DialogHelper

// Orders items by the sort key derived from their name.
class SizeItemComparator<T> : Comparator<Any?> {
    /**
     * Both arguments must be non-null SizeItem values, or the cast fails.
     */
    override fun compare(a: Any?, b: Any?): Int {
        val key1 = DialogHelper.sortKey((a as SizeItem).name)
        val key2 = DialogHelper.sortKey((b as SizeItem).name)
        return compareValues(key1, key2)
    }
}
