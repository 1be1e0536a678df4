package com.obretix.feature.translate

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zs.scan.pointfun.R

// 关于我们：显示应用名称与版本号
class ItemInfoActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_info)
        findViewById<ImageView>(R.id.edit_info_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.edit_info_title).text = "关于我们"
        val info = packageManager.getPackageInfo(packageName, 0)
        findViewById<TextView>(R.id.edit_info_text).text =
            applicationInfo.loadLabel(packageManager).toString() + "\n\n版本号：" + (info.versionName ?: "") + "\n\n包名：" + packageName
    }
}
