package app.common.ocr.service

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import app.util.common.ToastUtil

/** Looks the recognised text up with the device's web search. */
object OcrService {
    fun searchWord(activity: Activity, text: String) {
        if (text.isEmpty()) {
            ToastUtil.show("没有可搜索的文字")
            return
        }
        val intent = Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, text)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            ToastUtil.show("没有可用的搜索应用")
        }
    }
}
