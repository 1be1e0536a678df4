package com.model.entity

/**
 * One sign of the catalog: icon, name, full date range (time) and short range (shortTime).
 */
data class StarItem(
    var iconId: Int? = null,
    var name: String? = null,
    var time: String? = null,
    var shortTime: String? = null
)
