/*
 * Lifecycle template for fragments: setup hooks run from onViewCreated, and two visibility hooks
 * hang off resume and hide. Every hook but getLayoutId does nothing by default, so subclasses
 * override only what they need.
 */
package com.app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment that inflates getLayoutId().
 * After the view exists the hooks run in this order: setupViews, initViews, setupItems,
 * observeData, initData, initListeners. onShowHint runs the first time the fragment is
 * resumed while shown (adding a fragment does not call onHiddenChanged); onReset runs when it
 * is hidden.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Set on the first visible resume and never cleared, so onShowHint fires at most once per
     * fragment instance.
     */
    private var hintShown = false

    abstract fun getLayoutId(): Int

    open fun setupViews() {}
    open fun initViews() {}
    open fun setupItems() {}
    open fun observeData() {}
    open fun initData() {}
    open fun initListeners() {}
    open fun onShowHint() {}
    open fun onReset() {}

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initViews()
        setupItems()
        observeData()
        initData()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still resumes along with its host, so the hint waits for a resume
        // while the fragment is shown.
        if (!hintShown && !isHidden) {
            hintShown = true
            onShowHint()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again calls no hook, since hintShown stays true.
        if (hidden) onReset()
    }
}
