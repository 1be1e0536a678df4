package app.bill

/** Accessor-style names that BillSummaryAction uses for the fragment's state. */
fun BillListFragment.getCurrentMonth(): String = currentMonth

fun BillListFragment.setLoading(loading: Boolean) {
    isLoading = loading
}

fun BillListFragment.setNeedReload(reload: Boolean) {
    needReload = reload
}
