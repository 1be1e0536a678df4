package app.common.widget.list.item.section

/** A list row that is either a section header or an entry. */
interface MultiTypeItem {
    val isHeader: Boolean
}
