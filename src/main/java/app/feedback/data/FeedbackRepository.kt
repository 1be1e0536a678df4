/*
 * Passes a feedback request built from a BeanSupplier to the WineApi source and returns its
 * ApiResult unchanged to the caller.
 */
package app.feedback.data

import app.wine.api.remote.WineApi
import com.popew.smnfsms.BeanSupplier
import com.popew.smnfsms.beajjsksf.ApiResult

class FeedbackRepository(
    @JvmField val feedbackRemoteDataSource: WineApi
) {
    suspend fun feedback(beanSupplier: BeanSupplier): ApiResult<String> {
        val result = feedbackRemoteDataSource.feedback(beanSupplier)
        if (result is ApiResult.Success) {
        }
        return result
    }
}
