// Stand-in for the recognition SDK's error: an error code and a message.
package com.baidu.ocr.sdk.exception

class OCRError(val errorCode: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)
