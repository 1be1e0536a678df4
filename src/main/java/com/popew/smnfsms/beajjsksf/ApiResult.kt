package com.popew.smnfsms.beajjsksf

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
    data class ErrorMessage(val message: String) : ApiResult<Nothing>()
}
