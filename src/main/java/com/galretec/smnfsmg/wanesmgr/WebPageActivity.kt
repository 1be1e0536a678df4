package com.galretec.smnfsmg.wanesmgr

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import com.zs.scan.pointfun.R

// Shows the page given by the "url" extra under the "title" extra. An agreement key instead of
// an address shows that agreement's text from the app's own strings.
open class WebPageActivity : Activity() {

    private val agreements = mapOf(
        "user_agreement" to R.string.user_agreement,
        "privacy_agreement" to R.string.privacy_agreement,
        "sdk_list_agreement" to R.string.sdk_list_agreement,
        "detailed_list_agreement" to R.string.detailed_list_agreement,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page)
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra("title")
        findViewById<Button>(R.id.web_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        webView.webViewClient = WebViewClient()
        val url = intent.getStringExtra("url") ?: ""
        val agreement = agreements[url]
        if (agreement != null) {
            webView.loadDataWithBaseURL(null, "<p>${getString(agreement)}</p>", "text/html", "utf-8", null)
        } else {
            webView.settings.javaScriptEnabled = true
            webView.loadUrl(url)
        }
    }
}
