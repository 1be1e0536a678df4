/*
 * Builds a suspend block that picks the function labels for PhotoViewModel and publishes them
 * through its stringList.
 */
package com.app.main

import kotlinx.coroutines.CoroutineScope

// With reshootMode == 0 every function is listed, otherwise only the one matching contentType.
fun FunctionDataLoadAction(
    photoViewModel: PhotoViewModel,
    reshootMode: Int,
    contentType: Int
): suspend CoroutineScope.() -> Unit = {
    val listStr = arrayListOf<String>()
    if (reshootMode == 0) {
        // The full list keeps index order equal to contentType: index 0 matches contentType 0, and
        // so on.
        listStr.add("文件扫描")
        listStr.add("")
        listStr.add("文字识别")
    } else {
        // Any contentType other than 0, 1 or 2 publishes an empty list.
        when (contentType) {
            0 -> {
                listStr.add("文件扫描")
            }

            1 -> {
                listStr.add("")
            }
            2 -> {
                listStr.add("文字识别")
            }
        }
    }
    photoViewModel.stringList.value = listStr
}
