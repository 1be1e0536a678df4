/*
 * Observes the stored rows and walks each row and the folders nested in it through their
 * childJson. It lists the documents whose names contain the keyword. Each match is remembered with
 * the id of the top-level row it came from. Opening a match sends that row id to
 * PhotoEditActivity, together with a Photo built from the match.
 */
package com.galretec.smnfsmg.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.SizeItem
import com.app.main.PhotoViewModel
import com.dhaje.dsnbnsesr.FileListAdapter
import com.galretec.smnfsmg.photo.PhotoEditActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sdbndaowae.smfnsmer.Photo
import com.zs.scan.pointfun.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Lists the stored documents, at any folder depth, whose name holds the "keyword" extra; a tap
 * opens the document in the editor.
 */
class FileSearchActivity : FragmentActivity() {
    private val adapter by lazy { FileListAdapter(this) }
    // each match with the id of the stored row that holds it
    private val rowIds = HashMap<SizeItem, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_search)
        val keyword = intent.getStringExtra("keyword") ?: ""
        findViewById<ImageView>(R.id.file_search_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.file_search_keyword).text = keyword
        val list = findViewById<RecyclerView>(R.id.file_search_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> open(adapter.data[position]) }
        val viewModel = getViewModel<PhotoViewModel>()
        viewModel.getItemList().observe(this) { rows ->
            val found = ArrayList<SizeItem>()
            // Rebuilt on every emission, so the ids never refer to rows from an older load.
            rowIds.clear()
            // A null list counts as no rows. Each top-level row starts at level 0 and passes its
            // own id down.
            for (row in rows ?: emptyList<SizeItem>()) collect(row, row.id, 0, keyword, found)
            adapter.setNewInstance(found)
            findViewById<View>(R.id.file_search_empty).visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.loadItems()
    }

    private fun collect(item: SizeItem, rowId: Int, level: Int, keyword: String, found: MutableList<SizeItem>) {
        if (item.isFolder) {
            // Folders at level 2 are not opened, so documents are searched in a row, its children
            // and their children.
            if (item.childJson.isNullOrEmpty() || level >= 2) return
            val children: List<SizeItem> = Gson().fromJson(item.childJson, object : TypeToken<List<SizeItem>>() {}.type)
            for (child in children) collect(child, rowId, level + 1, keyword, found)
        } else if ((item.name ?: "").contains(keyword)) {
            // Only documents match, by case-sensitive substring. The level at which the search
            // found a match overwrites its parsed level.
            item.level = level
            rowIds[item] = rowId
            found.add(item)
        }
    }

    private fun open(item: SizeItem) {
        // A match with no imagesJson becomes a document with no pages.
        val paths: ArrayList<String> =
            if (item.imagesJson.isNullOrEmpty()) ArrayList() else Gson().fromJson(item.imagesJson, object : TypeToken<ArrayList<String>>() {}.type)
        val photo = Photo(paths, item.typeName ?: "", item.name, item.path, item.level, item.timestamp)
        photo.id = item.id
        // If the map has no entry, the item's own id is used.
        startActivity(Intent(this, PhotoEditActivity::class.java).putExtra("id", rowIds[item] ?: item.id).putExtra("photos", photo))
    }
}
