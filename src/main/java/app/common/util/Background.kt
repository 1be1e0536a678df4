package app.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.state.ocr.Loading
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

/**
 * Shows the loading state, waits delayMs on the dispatcher, then runs block on the main thread
 * (it fills views) unless the owner is destroyed, and clears the loading state.
 */
fun <T : LifecycleOwner> T.runWithLoading(dispatcher: CoroutineDispatcher, delayMs: Int, block: T.() -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        Loading.setLoading(true)
        try {
            withContext(dispatcher) { delay(delayMs.toLong()) }
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) block()
        } finally {
            Loading.setLoading(false)
        }
    }
}

/** Runs block on a new background thread. */
fun runInBackground(block: () -> Unit) {
    Thread(block).start()
}
