/*
 * Base view model whose requests run in viewModelScope and report their failures to a handler the
 * caller passes in.
 */
package com.app.main.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The handler sees only exceptions that escape the block. Cancellation never reaches it, and the
 * default handler drops failures.
 */
open class BaseViewModel : ViewModel() {

    // Runs the block on the main dispatcher, cancelled with the view model. A request that throws
    // (an HTTP error answer, no server) ends in onError on the main thread, not in a crash.
    fun launchRequest(onError: (Throwable) -> Unit = {}, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> onError(e) }, block = block)
}
