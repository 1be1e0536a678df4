package com.galretec.smnfsmg.search

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sdbndaowae.smfnsmer.Photo
import com.zs.scan.pointfun.R
import java.io.File

/** Shows a stored recognition result: its name, kind and images (the "photos" extra). */
class SearchPhotoActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_photo)
        val photo = intent.getParcelableExtra<Photo>("photos")
        findViewById<ImageView>(R.id.search_photo_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.search_photo_title).text = photo?.name ?: ""
        findViewById<TextView>(R.id.search_photo_kind).text = photo?.title ?: ""
        val list = findViewById<RecyclerView>(R.id.search_photo_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_photo, photo?.paths ?: ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                Glide.with(this@SearchPhotoActivity).load(File(item)).into(holder.getView<ImageView>(R.id.search_photo_image))
            }
        }
    }
}
