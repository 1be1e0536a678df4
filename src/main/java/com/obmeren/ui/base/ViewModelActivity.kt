package com.obmeren.ui.base

import androidx.lifecycle.ViewModel

/**
 * BaseActivity whose subclass supplies its view model by overriding getViewModel(). Kept apart
 * from BaseActivity because a member getViewModel() there would hide Koin's getViewModel<T>()
 * extension that the other screens call.
 */
abstract class ViewModelActivity<VM : ViewModel> : BaseActivity<VM>() {
    abstract fun getViewModel(): VM

    override fun createViewModel(): VM = getViewModel()
}
