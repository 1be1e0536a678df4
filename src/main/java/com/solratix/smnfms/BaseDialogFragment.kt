package com.solratix.smnfms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the bottom/center dialogs: inflates the layout a subclass names (through whichever
 * layout hook it overrides) and hands the view to its view hook.
 */
abstract class BaseDialogFragment : DialogFragment() {

    open val layoutResId: Int get() = 0

    open fun getLayoutRes(): Int = layoutResId

    open fun getLayoutId(): Int = getLayoutRes()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt from saved state (a rotation, a process restore): what its opener handed it
        // (context, data, listeners) is gone, so it closes and builds no view.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (savedInstanceState != null) null else inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView(view, savedInstanceState)
        onViewReady(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    open fun onInitView(view: View, savedInstanceState: Bundle?) {}

    open fun onViewReady(view: View, savedInstanceState: Bundle?) {}

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    open fun clearViewCache() {}

    fun show(fm: FragmentManager) = show(fm, javaClass.simpleName)

    fun showDialog(fm: FragmentManager, tag: String) = show(fm, tag)
}
