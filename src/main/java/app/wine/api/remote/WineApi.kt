/*
 * Wraps calls to one remote service in ApiResult values for callers. Each method builds a new
 * ServiceClient(1) and service per call, so nothing is shared between calls. Most methods put the
 * raw response into ApiResult.Success without looking at its code. Only the translation and
 * feedback paths inspect the response code.
 */
package app.wine.api.remote

import com.popew.smnfsms.BeanSupplier
import com.popew.smnfsms.BusinessLicenseResponse
import com.popew.smnfsms.LocationIdentyResponse
import com.popew.smnfsms.RedWineResponse
import com.popew.smnfsms.StretchResponse
import com.popew.smnfsms.TranslationResponse
import com.popew.smnfsms.beajjsksf.ApiResult

import java.io.IOException
import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.MultipartBody
import app.data.model.response.identify.CarIdentyResponse
import app.data.model.response.identify.SealIdentyResponse
import app.network.client.ServiceClient
import app.util.common.ScopeRunner
import app.util.common.TextUtil

class WineApi {

    /**
     * Like redWine, stretchRestore, sealIdenty, businessLicense and locationIdenty, this returns
     * Success whatever the response holds, and any exception thrown by the call reaches the caller
     * unwrapped.
     */
    suspend fun carIdenty(
        token: String, map: HashMap<String, String>
    ): ApiResult<CarIdentyResponse> {
        return ApiResult.Success(
            ServiceClient(1).createService().carIdenty(token, map)
        )
    }

    suspend fun redWine(
        token: String, map: HashMap<String, String>
    ): ApiResult<RedWineResponse> {
        return ApiResult.Success(
            ServiceClient(1).createService().redWine(token, map)
        )
    }

    suspend fun stretchRestore(
        token: String, map: HashMap<String, String>
    ): ApiResult<StretchResponse> {
        return ApiResult.Success(
            ServiceClient(1).createService().stretchRestore(token, map)
        )
    }

    suspend fun sealIdenty(
        token: String, map: HashMap<String, String>
    ): ApiResult<SealIdentyResponse> {
        return ApiResult.Success(
            ServiceClient(1).createService().sealIdenty(token, map)
        )
    }

    /**
     * Sends the map entries as multipart fields with an optional file part, which may be null.
     */
    suspend fun getTranslation(
        token: String, map: HashMap<String, RequestBody>, request: MultipartBody.Part?
    ): ApiResult<TranslationResponse> {
        ServiceClient(1)
            .createService()
            .translation(token, map, request)
            .let {
                // A code of 0 counts as success here, but only when data is not empty; for
                // example, code 0 with empty data gives ErrorMessage("failed to translation").
                return if (it.code == 0) {
                    if (!TextUtil.isEmpty(it.data)) {
                        ApiResult.Success(it.data)
                    } else {
                        ApiResult.ErrorMessage("failed to translation")
                    }
                } else {
                    // Any nonzero code passes the server's message through unchanged.
                    ApiResult.ErrorMessage(it.message)
                }
            }
    }

    suspend fun businessLicense(
        token: String, map: HashMap<String, String>
    ): ApiResult<BusinessLicenseResponse> {
        return ApiResult.Success(
            ServiceClient(1).createService().businessLicense(token, map)
        )
    }

    suspend fun locationIdenty(
        token: String, map: HashMap<String, String>
    ): ApiResult<LocationIdentyResponse> {
        return ApiResult.Success(
            ServiceClient(1).createService().locationIdenty(token, map)
        )
    }

    suspend fun feedback(beanSup: BeanSupplier): ApiResult<String> {
        // Only this method runs its request inside ScopeRunner.safeApiCall, returning whatever
        // ApiResult that call yields.
        return ScopeRunner.safeApiCall {
            requestFeedback(beanSup)
        }
    }

    private suspend fun requestFeedback(beanSupplier: BeanSupplier): ApiResult<String> {
        val feedbackResponse =
            ServiceClient(1).createService().submitFeedback(beanSupplier)
        // Feedback counts 200 as success, not 0 as in translation; any other code gives an
        // IOException whose text has the server message appended directly, with no separator.
        return if (feedbackResponse.code == 200) {
            ApiResult.Success(feedbackResponse.data)
        } else {
            ApiResult.Error(
                IOException("Failed to get feedback${feedbackResponse.message}")
            )
        }
    }
}
