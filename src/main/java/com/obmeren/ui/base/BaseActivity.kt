package com.obmeren.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

/**
 * Screen with a layout and a view model. A subclass supplies getLayoutId() and
 * createViewModel(); the other hooks are optional and run in onCreate in this order:
 * setupViews, initView, initViews, onPrepare, initData, observeViewModel, observeData,
 * onLazyLoad, onEmptyHook, onInitComplete.
 */
abstract class BaseActivity<VM : ViewModel> : FragmentActivity() {
    lateinit var mViewModel: VM

    @get:JvmName("requireViewModel")
    val viewModel: VM
        get() = mViewModel

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    fun obtainViewModel(): VM = mViewModel

    open fun setupViews(savedInstanceState: Bundle?) {}
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initViews(savedInstanceState: Bundle?) {}
    open fun onPrepare() {}
    open fun initData() {}
    open fun observeViewModel() {}
    open fun observeData() {}
    open fun onLazyLoad() {}
    open fun onEmptyHook() {}
    open fun onInitComplete() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        mViewModel = createViewModel()
        setupViews(savedInstanceState)
        initView(savedInstanceState)
        initViews(savedInstanceState)
        onPrepare()
        initData()
        observeViewModel()
        observeData()
        onLazyLoad()
        onEmptyHook()
        onInitComplete()
    }
}
