/*
 * Adds a typed view model to the fragment template.
 */
package com.galretec.smnfsmg.badauer

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/** com.app.base.ui.BaseFragment with a view model, created by createViewModel() before the view hooks run. */
abstract class BaseFragment<VM : ViewModel> : com.app.base.ui.BaseFragment() {
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super so that the hooks super runs can use viewModel. A new view model is
        // created every time the view is created.
        viewModel = createViewModel()
        super.onViewCreated(view, savedInstanceState)
    }
}
