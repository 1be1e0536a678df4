package app.api.core.token

import android.content.Context
import app.common.ocr.service.OcrAuthManager

// Hands out the recognition access token obtained by OcrAuthManager.
object AccessTokenManager {

    fun fetchToken(context: Context?, boolCallback: OcrAuthManager.BoolCallback?, callback: TokenCallback) {
        OcrAuthManager.init(context, boolCallback, object : OcrAuthManager.StringCallback {
            override fun onResult(result: String?) {
                callback.onToken(result)
            }
        })
    }

    interface TokenCallback {
        fun onToken(token: String?)
    }
}
