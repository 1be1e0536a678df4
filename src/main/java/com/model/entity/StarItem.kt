package com.model.entity

/**
 * One sign of the catalog: icon, name, full date range (time) and short range (timeJ).
 */
data class StarItem(
    var isId: Int? = null,
    var name: String? = null,
    var time: String? = null,
    var timeJ: String? = null
)
