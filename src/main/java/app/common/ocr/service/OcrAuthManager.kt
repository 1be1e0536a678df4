/*
 * Obtains an access token for the Baidu OCR SDK and reports the outcome through optional
 * callbacks. init stores the context and callbacks in this singleton, then reads a cached key pair
 * from PrefsStore. If either key is empty, it first fetches a pair through KeyInfro and caches it;
 * otherwise it goes straight to token initialization. Both paths end in initOcrWithAkSk, whose
 * listener sets the loading flag and notifies the callbacks. Because the callbacks sit in shared
 * fields, a second init replaces those of a pending earlier one.
 */
package app.common.ocr.service

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.storage.util.PrefsStore
import app.util.common.TextUtil
import app.state.ocr.Loading
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro

@SuppressLint("StaticFieldLeak")
object OcrAuthManager {
    private var context: Context? = null
    private var apiKey: String? = null
    private var secretKey: String? = null

    private var boolCallback: BoolCallback? = null
    private var stringCallback: StringCallback? = null

    fun init(context: Context?, boolCallback: BoolCallback? = null, stringCallback: StringCallback? = null) {
        OcrAuthManager.context = context
        OcrAuthManager.boolCallback = boolCallback
        OcrAuthManager.stringCallback = stringCallback
        apiKey = PrefsStore.getString("baidu_ak")
        secretKey = PrefsStore.getString("baidu_sk")

        if (TextUtil.isEmpty(apiKey) || TextUtil.isEmpty(secretKey)) {
            fetchAccount()
        } else {
            initOcrWithAkSk()
        }
    }

    private fun initOcrWithAkSk() {
        OCR.getInstance(context).initAccessTokenWithAkSk(
            object : OnResultListener<AccessToken> {
                override fun onResult(result: AccessToken) {
                    Log.e("AK，SK方式获取token成功", "信息")
                    // Success sets the loading flag to true, and every failure path in this object
                    // sets it to false.
                    Loading.setLoading(true)
                    boolCallback?.onResult(true)
                    stringCallback?.onResult(result.accessToken)
                }

                override fun onError(error: OCRError) {
                    error.printStackTrace()
                    Log.e("AK，SK方式获取token失败", error.message.toString())
                    val errorCode = error.errorCode
                    // Only these two error codes show a toast; any other code reaches the
                    // callbacks without a message.
                    if (errorCode == 283504) {
                        makeToast(context, "请检查网络是否连接!")
                    } else if (errorCode == 283602) {
                        makeToast(context, "请确保不要改变设备的本地时间!")
                    }
                    Loading.setLoading(false)
                    boolCallback?.onResult(false)
                    // Failure passes an empty string to the string callback, not null, and passes
                    // false to the boolean callback.
                    stringCallback?.onResult("")
                }
            }, context, apiKey, secretKey)
    }

    private fun fetchAccount() {
        KeyInfro.getAcccount("app_id_placeholder", false, "account_placeholder", object : AccountCallBack {
            override fun baiduInfro(ak: String?, sk: String?) {
                apiKey = ak
                secretKey = sk
                // The pair is cached so that the next init skips this fetch and goes directly to
                // the SDK.
                PrefsStore.putString("baidu_ak", ak)
                PrefsStore.putString("baidu_sk", sk)
                initOcrWithAkSk()
            }

            override fun error() {
                Loading.setLoading(false)
                boolCallback?.onResult(false)
                stringCallback?.onResult("")
            }
        })
    }

    private fun makeToast(context: Context?, text: String?) {
        // Posting to the main looper lets this be called from any callback thread, because a Toast
        // needs a looper thread to show.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    interface BoolCallback {
        fun onResult(result: Boolean?)
    }

    interface StringCallback {
        fun onResult(result: String?)
    }
}
