package com.model.item

/** One page image in a picker or batch list, with its check state. */
class PhotoItem(
    var path: String = "",
    var isChoose: Boolean = false,
    var isShowChoose: Boolean = false
)
