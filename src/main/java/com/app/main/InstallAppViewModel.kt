/*
 * Declares a BaseViewModel subclass constructed with a RemoteDataSourceGuard.
 */
package com.app.main

import androidx.lifecycle.MutableLiveData
import app.feedback.data.RemoteDataSourceGuard
import com.app.main.base.BaseViewModel

class InstallAppViewModel(installAppRepository: RemoteDataSourceGuard) : BaseViewModel() {
    init {
        MutableLiveData<Any>()
    }
}
