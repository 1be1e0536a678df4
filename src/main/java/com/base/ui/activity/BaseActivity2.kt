/*
 * Base activity whose onCreate fixes the setup order, so subclasses only fill in the hooks they
 * need.
 */
package com.base.ui.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Screen with a layout and no view model. onCreate sets the layout, then runs the hooks a
 * subclass overrides, in this order: setupViews, onInitViews, initView, initData(Bundle?),
 * initData(), initListener, initListeners, onAnimationReady.
 */
abstract class BaseActivity2 : FragmentActivity() {
    abstract fun getLayoutId(): Int

    open fun setupViews(savedInstanceState: Bundle?) {}
    open fun onInitViews() {}
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun initData() {}
    open fun initListener() {}
    open fun initListeners() {}
    open fun onAnimationReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any hook runs, so every hook can look up its views.
        setContentView(getLayoutId())
        setupViews(savedInstanceState)
        onInitViews()
        initView(savedInstanceState)
        // Both initData overloads always run, the Bundle one first. savedInstanceState is null on
        // a first start.
        initData(savedInstanceState)
        initData()
        initListener()
        initListeners()
        onAnimationReady()
    }
}
