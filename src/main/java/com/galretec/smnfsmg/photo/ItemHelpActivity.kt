/*
 * Static help screen with a back button that closes it, a fixed title, and help text from a string
 * resource.
 */
package com.galretec.smnfsmg.photo

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zs.scan.pointfun.R

// 使用帮助：说明扫描、编辑、详情与翻译各页面的用法
class ItemHelpActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_help)
        findViewById<ImageView>(R.id.edit_help_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.edit_help_title).text = "使用帮助"
        // The text is a string resource, so it can follow the device language where translations
        // exist.
        findViewById<TextView>(R.id.edit_help_text).setText(R.string.edit_help_text)
    }
}
