/*
 * Exposes a message and four flags about a submission's outcome and progress for a screen to
 * observe.
 */
package com.app.main

import androidx.lifecycle.MutableLiveData
import app.feedback.data.DataSourceInit
import com.app.main.base.BaseViewModel

class MainViewModel(
    mainRepository: DataSourceInit
) : BaseViewModel() {

    /**
     * Each holder starts unset, so observers get nothing until a value is posted.
     */
    val submitSuccess = MutableLiveData<Boolean>()
    val submitMessage = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val errors = MutableLiveData<Boolean>()
    val retry = MutableLiveData<Boolean>()
}
