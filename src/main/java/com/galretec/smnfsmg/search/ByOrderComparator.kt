/*
 * Sorts SizeItem values in ascending order of their order field; compareValues puts a null value
 * first.
 */
package com.galretec.smnfsmg.search

import app.storage.SizeItem

class ByOrderComparator : Comparator<SizeItem> {
    override fun compare(a: SizeItem, b: SizeItem) = compareValues(a.order, b.order)
}
