/*
 * A single volatile flag that any thread can set through setLoading and read directly.
 */
package app.state.ocr

// Whether the recognition token is ready; set from token callbacks on any thread.
object Loading {
    @Volatile
    var isLoading = false
        private set

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }
}
