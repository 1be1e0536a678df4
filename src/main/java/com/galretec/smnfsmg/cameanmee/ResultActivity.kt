/*
 * All wiring happens in initData(Bundle?), which BaseActivity2 calls after the layout is set. The
 * typeResult index picks a title and an extra key. The extra is shown as indented JSON, with the
 * optional image, and each button closes the screen.
 */
package com.galretec.smnfsmg.cameanmee

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.base.ui.activity.BaseActivity2
import com.google.gson.GsonBuilder
import com.zs.scan.pointfun.R

/**
 * Shows one recognition result from PhotoScanActivity (typeResult 0 red wine, 1 business
 * license, 2 car quality, 3 landmark, 4 car model, 5 seal). Save returns 778 (the pages are
 * saved), done returns 779.
 */
class ResultActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_result

    override fun initData(savedInstanceState: Bundle?) {
        val type = intent.getIntExtra("typeResult", 0)
        // keys and titles are parallel arrays, so a new result type needs an entry at the same
        // index in both.
        val keys = arrayOf("redWineResult", "businessLicenseResult", "carQualityResult", "locationResult", "carResult", "sealResult")
        val titles = arrayOf("红酒识别", "营业执照核验", "车况识别", "地标识别", "车型识别", "印章识别")
        // An index outside the arrays falls back to the generic title instead of throwing.
        findViewById<TextView>(R.id.result_title).text = titles.getOrElse(type) { "识别结果" }
        @Suppress("DEPRECATION")
        val result = intent.extras?.get(keys.getOrElse(type) { "" })
        // Gson writes out the extra's fields by reflection, whatever its class.
        findViewById<TextView>(R.id.result_content).text =
            if (result == null) "无识别结果" else GsonBuilder().setPrettyPrinting().create().toJson(result)
        val image = intent.getStringExtra("image")
        val imageView = findViewById<ImageView>(R.id.result_image)
        if (image.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            Glide.with(this).load(image).into(imageView)
        }
        // Back finishes without calling setResult, so the caller gets the default cancelled
        // result.
        findViewById<ImageView>(R.id.ctzte_qebvzg).setOnClickListener { finish() }
        findViewById<TextView>(R.id.result_save).setOnClickListener {
            setResult(778)
            finish()
        }
        findViewById<TextView>(R.id.result_done).setOnClickListener {
            setResult(779)
            finish()
        }
    }

    override fun initListeners() {
    }
}
