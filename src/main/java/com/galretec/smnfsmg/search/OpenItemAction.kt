/*
 * Handles a click on one row of the fragment's current list by reading and changing state the
 * fragment holds: items, fileList, tabType, pageIndex, listPosition, secondList and thirdList.
 * Rows of types 3 through 8 open SearchPhotoActivity with a Photo built from the row's JSON list
 * of paths. Any other row either drills down one level (tabType 0 to 1 to 2), filling secondList
 * or thirdList from stored child JSON and refilling the adapter, or opens PhotoEditActivity. In
 * that second path the progress, start and hint layouts are then hidden and the result layout is
 * shown.
 */
package com.galretec.smnfsmg.search

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.storage.SizeItem
import com.google.gson.Gson
import com.galretec.smnfsmg.photo.PhotoEditActivity
import com.sdbndaowae.smfnsmer.Photo
import com.zs.scan.pointfun.R

/**
 * clickedPosition is an index into owner.items, and fileList is read at that same index only at
 * level 0.
 */
class OpenItemAction(
    private val owner: ScanHomeFragment,
    private val clickedPosition: Int
) : () -> Unit {

    override fun invoke() {
        val currentItem = owner.items[clickedPosition]
        val itemType = currentItem.type
        val files: MutableList<SizeItem>
        val progress: LinearLayout

        // Types 3 through 8 go straight to the viewer, with no level change and no layout updates.
        if (itemType == 3 || itemType == 4 || itemType == 6 || itemType == 5 || itemType == 7 || itemType == 8) {
            val json = owner.items[clickedPosition].json

            // For these types a null or empty json does nothing at all.
            if (json != null && json.isNotEmpty()) {
                val sList = ArrayList<String>()
                // StringListAltToken gives Gson the List<String> type it needs. The paths are then
                // copied into an ArrayList for Photo.
                val paths: List<String> = Gson().fromJson(owner.items[clickedPosition].json, StringListAltToken().type)

                for (i in paths.indices) {
                    sList.add(paths[i])
                }

                // Photo carries the current tabType and the row's time. The time is asserted
                // non-null, so a row without a time throws here.
                val photo = Photo(
                    sList,
                    owner.getType(owner.items[clickedPosition].type),
                    owner.items[clickedPosition].name,
                    owner.items[clickedPosition].path,
                    owner.tabType,
                    owner.items[clickedPosition].time!!
                )

                owner.startActivity(
                    Intent(owner.requireActivity(), SearchPhotoActivity::class.java)
                        .putExtra("photos", photo)
                )
            }
        } else if (owner.items.size > clickedPosition) {
            owner.adapterLazy.value.setEnabled(false)
            // Records where the click happened. At level 0 pageIndex is later used to find the
            // parent row in fileList, and at level 1 the position goes to listPosition.
            if (owner.tabType == 0) {
                owner.pageIndex = clickedPosition
            } else if (owner.tabType == 1) {
                owner.listPosition = clickedPosition
            }

            val headerText: TextView = owner.requireView().findViewById(R.id.pckb_dxzz)
            val ivShow: ImageView = owner.requireView().findViewById(R.id.pidscn_fmjiy)

            // Expandable rows drill down one level, and all other rows open the editor.
            if (owner.items[clickedPosition].isExpanded) {
                headerText.visibility = View.VISIBLE

                if (owner.tabType == 0) {
                    ivShow.visibility = View.VISIBLE
                    if (owner.items[clickedPosition].isExpanded) {
                        // Children are read from the clicked row, now at pageIndex.
                        val childJson = owner.fileList[owner.pageIndex].childJson
                        // A null or empty childJson gives an empty second level instead of being
                        // parsed.
                        if (childJson != null && childJson.isNotEmpty()) {
                            files = Gson().fromJson(
                                owner.fileList[owner.pageIndex].childJson,
                                PhotoListAltToken().type
                            )
                            owner.secondList = files
                        } else {
                            owner.secondList = ArrayList()
                        }
                    }

                    // The level becomes 1 before resetState and getCurrentList run, so both of
                    // them see the new level.
                    owner.tabType = 1
                    owner.resetState()
                    owner.adapterLazy.value.setNewInstance(owner.getCurrentList())
                } else if (owner.tabType == 1) {
                    ivShow.visibility = View.GONE
                    if (owner.items[clickedPosition].isExpanded) {
                        val childJson = owner.items[clickedPosition].childJson
                        // At level 1 the children come from the clicked row itself, not from
                        // fileList.
                        if (childJson != null && childJson.isNotEmpty()) {
                            files = Gson().fromJson(
                                owner.items[clickedPosition].childJson,
                                PhotoListToken().type
                            )
                            owner.thirdList = files
                        } else {
                            owner.thirdList = ArrayList()
                        }
                    }

                    // The adapter for level 2 is refilled by the shared lines below.
                    owner.tabType = 2
                }

                // Reached for every expanded click, including one at level 2, where the level
                // stays the same.
                owner.resetState()
                owner.adapterLazy.value.setNewInstance(owner.getCurrentList())
            } else {
                val json = owner.items[clickedPosition].json
                if (json != null && json.isNotEmpty()) {
                    val sList = ArrayList<String>()
                    val paths: List<String> = Gson().fromJson(
                        owner.items[clickedPosition].json,
                        StringListToken().type
                    )

                    for (i in paths.indices) {
                        sList.add(paths[i])
                    }

                    val photo = Photo(
                        sList,
                        owner.getType(owner.items[clickedPosition].type),
                        owner.items[clickedPosition].name,
                        owner.items[clickedPosition].path,
                        owner.tabType,
                        owner.items[clickedPosition].time!!
                    )
                    // the editor finds a nested entry by this id
                    photo.id = owner.items[clickedPosition].id

                    // The editor loads the stored top-level row: the clicked one at level 0,
                    // otherwise the one at pageIndex that holds the clicked entry.
                    val id = if (owner.tabType == 0) {
                        owner.fileList[clickedPosition].id
                    } else {
                        owner.fileList[owner.pageIndex].id
                    }

                    // Example: expand row 2 at level 0 (so pageIndex = 2), then click plain row 0.
                    // The editor gets id fileList[2].id and photo.id items[0].id.
                    owner.startActivity(
                        Intent(owner.requireActivity(), PhotoEditActivity::class.java)
                            .putExtra("id", id)
                            .putExtra("photos", photo)
                    )
                }
            }

            // Runs for drill-downs and editor clicks alike, even when an empty json started no
            // activity.
            progress = owner.requireView().findViewById(R.id.nafk_uezqqk)
            progress.visibility = View.GONE
            val startLayout: LinearLayout = owner.requireView().findViewById(R.id.wglrwiq_zofxj)
            startLayout.visibility = View.GONE
            val hintLayout: LinearLayout = owner.requireView().findViewById(R.id.dlqcwlw_nyunf)
            hintLayout.visibility = View.GONE
            val resultLayout: LinearLayout = owner.requireView().findViewById(R.id.cfox)
            resultLayout.visibility = View.VISIBLE
        }
    }
}
