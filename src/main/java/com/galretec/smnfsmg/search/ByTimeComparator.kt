/*
 * Sorts SizeItem values in ascending order of their time field; compareValues puts a null value
 * first.
 */
package com.galretec.smnfsmg.search

import app.storage.SizeItem

class ByTimeComparator : Comparator<SizeItem> {
    override fun compare(a: SizeItem, b: SizeItem) = compareValues(a.time, b.time)
}
