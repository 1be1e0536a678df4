/*
 * Wraps a suspending API call so that any exception comes back as an error result instead of
 * propagating.
 */
package app.util.common

import com.popew.smnfsms.beajjsksf.ApiResult

object ScopeRunner {
    // Runs the call and turns any thrown exception into ApiResult.Error.
    suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> = try {
        call()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
}
