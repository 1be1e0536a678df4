/*
 * Returns the search screen to its start state. It hides the clear-text icon through DialogHelper,
 * empties the search field, hides the result layout and shows the start layout again.
 */
package com.galretec.smnfsmg.search

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.storage.DialogHelper
import com.zs.scan.pointfun.R

class ResetInputAction(private val owner: ScanHomeFragment) : () -> Unit {
    override fun invoke() {
        val ivClearText = owner.requireView().findViewById<ImageView>(R.id.hgmfz)
        DialogHelper.hideView(ivClearText)

        val searchInput = owner.requireView().findViewById<EditText>(R.id.xwql_drff)
        searchInput.setText("")

        // This is the same result layout that OpenItemAction makes visible, so the two actions
        // toggle one panel between them.
        val resultLayout = owner.requireView().findViewById<LinearLayout>(R.id.cfox)
        resultLayout.visibility = View.GONE

        val startLayout = owner.requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj)
        startLayout.visibility = View.VISIBLE
    }
}
