/*
 * Holds a server reply and gives back its payload only when code is 200.
 */
package com.zallelor.api

import core.net.base.ApiException

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    var data: T
) {
    /**
     * Any code other than 200, such as 404, throws ApiException with that code and message.
     */
    fun apiData(): T {
        return if (code == 200) {
            data
        } else {
            throw ApiException(code, message)
        }
    }
}
