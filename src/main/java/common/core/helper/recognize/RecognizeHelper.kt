/*
 * Turns image files into editable text. recognizeFiles waits for AccessTokenManager's callback,
 * then, on the main dispatcher, sends each file in list order as Base64 form data along with the
 * token. It collects the recognized lines page by page and ends either in a toast or in a
 * WordEditDialog on the activity's fragment manager. recognize() is the single-file case of the
 * same path.
 */
package common.core.helper.recognize

import android.app.Activity
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import app.api.core.token.AccessTokenManager
import app.network.client.HttpCore
import app.util.common.ToastUtil
import com.popew.smnfsms.WordsResponse
import com.solratix.smnfms.WordEditDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import java.io.File

// Text recognition of document pages: each page goes to the recognition service with the access
// token, and the lines found are shown in the word dialog, one page of text per entry.
object RecognizeHelper {

    fun recognize(activity: Activity, file: File) = recognizeFiles(activity, mutableListOf(file))

    fun recognizeFiles(activity: Activity, files: MutableList<File>) {
        AccessTokenManager.fetchToken(activity, null, object : AccessTokenManager.TokenCallback {
            override fun onToken(token: String?) {
                CoroutineScope(Dispatchers.Main).launch {
                    // A null or empty token skips every request. runCatching wraps the whole loop,
                    // so one page that fails to read or fetch empties the result for all pages,
                    // and the no-result toast is shown.
                    val words = if (token.isNullOrEmpty()) emptyList() else runCatching {
                        // mapNotNull drops pages whose answer has no words_result: with three
                        // pages and the second lacking it, the dialog gets two entries. Each entry
                        // joins that page's lines with newlines, and a line whose words are null
                        // becomes empty.
                        files.mapNotNull { file ->
                            val image = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                            val request = Request.Builder()
                                .url(HttpCore.url("rest/2.0/ocr/v1/general_basic", mapOf("access_token" to token)))
                                .post(HttpCore.form(mapOf("image" to image))).build()
                            HttpCore.call<WordsResponse>(request).words_result?.let { lines ->
                                com.popew.smnfsms.WordsResultBean().apply { this.words = lines.joinToString("\n") { it.words ?: "" } }
                            }
                        }
                    }.getOrDefault(emptyList())
                    if (words.isEmpty()) {
                        ToastUtil.show("无识别结果")
                    } else {
                        val dialog = WordEditDialog(activity, words)
                        // 返回 closes the dialog; 确定 closes it once a callback is set.
                        dialog.callback = object : WordEditDialog.OptionListener {
                            override fun onOptionSelected(option: Int) {
                                if (option == 0) dialog.dismiss()
                            }
                        }
                        // This cast needs a FragmentActivity; any other Activity throws
                        // ClassCastException here.
                        dialog.show((activity as FragmentActivity).supportFragmentManager)
                    }
                }
            }
        })
    }
}
