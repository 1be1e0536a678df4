// Stand-in for the recognition SDK's entry point: the token request goes to the token service at
// ServerSetting.baseUrl ("oauth/2.0/token", client-credentials grant with the given keys).
package com.baidu.ocr.sdk

import android.content.Context
import app.network.client.HttpCore
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.google.gson.JsonObject
import okhttp3.Request
import kotlin.concurrent.thread

class OCR private constructor() {

    fun initAccessTokenWithAkSk(listener: OnResultListener<AccessToken>, context: Context?, ak: String?, sk: String?) {
        thread {
            val answer = try {
                val form = hashMapOf("grant_type" to "client_credentials", "client_id" to (ak ?: ""), "client_secret" to (sk ?: ""))
                HttpCore.client.newCall(
                    Request.Builder().url(HttpCore.url("oauth/2.0/token")).post(HttpCore.form(form)).build()
                ).execute().use { HttpCore.gson.fromJson(it.body?.string(), JsonObject::class.java) }
            } catch (e: Exception) {
                listener.onError(OCRError(NETWORK_ERROR, "network error: ${e.message}", e))
                return@thread
            }
            val token = answer?.get("access_token")?.takeUnless { it.isJsonNull }?.asString
            if (token.isNullOrEmpty()) {
                listener.onError(OCRError(AUTH_ERROR, answer?.get("error_description")?.asString ?: "no access token"))
            } else {
                listener.onResult(AccessToken(token, answer.get("expires_in")?.asLong ?: 0L))
            }
        }
    }

    companion object {
        const val NETWORK_ERROR = 283504
        const val AUTH_ERROR = 283505
        private val instance by lazy { OCR() }

        @JvmStatic
        fun getInstance(context: Context?): OCR = instance
    }
}
