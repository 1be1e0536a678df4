// Stand-in for the key service SDK: asks the key service of the stand-in server (key/account under the
// server setting) for the account's keys and hands them on: the recognition keys through baiduInfro,
// the horoscope key through jishuInfro. error() when the service refuses or can't be reached.
package com.ny.key

import android.os.Handler
import android.os.Looper
import app.network.client.HttpCore
import com.google.gson.JsonObject
import okhttp3.Request
import kotlin.concurrent.thread

object KeyInfro {
    @JvmStatic
    fun getAcccount(appId: String, debug: Boolean, account: String, callBack: AccountCallBack) {
        thread {
            val keys = try {
                val form = mapOf("appId" to appId, "account" to account, "debug" to debug.toString())
                HttpCore.client.newCall(Request.Builder().url(HttpCore.url("key/account")).post(HttpCore.form(form)).build()).execute()
                    .use { if (it.isSuccessful) HttpCore.gson.fromJson(it.body!!.string(), JsonObject::class.java) else null }
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (keys == null) {
                    callBack.error()
                } else {
                    callBack.baiduInfro(keys["ak"].asString, keys["sk"].asString)
                    callBack.jishuInfro(keys["accountkey"].asString)
                }
            }
        }
    }
}
