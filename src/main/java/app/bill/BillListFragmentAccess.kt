package app.bill

/** Getter and setters of the bill list's month and reload flags, used by BillSummaryAction. */
fun BillListFragment.getCurrentMonth(): String = currentMonth

fun BillListFragment.setLoading(loading: Boolean) {
    isLoading = loading
}

fun BillListFragment.setNeedReload(reload: Boolean) {
    needReload = reload
}
