package app.network.client

import app.data.model.response.identify.CarIdentyResponse
import app.data.model.response.identify.SealIdentyResponse
import com.popew.smnfsms.BeanSupplier
import com.popew.smnfsms.BusinessLicenseResponse
import com.popew.smnfsms.LocationIdentyResponse
import com.popew.smnfsms.RedWineResponse
import com.popew.smnfsms.StretchResponse
import com.popew.smnfsms.TranslationResponse
import com.zallelor.api.ApiResponse
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

// Client of the recognition, translation and feedback services; host selects the service set (1 is the only one).
class ServiceClient(private val host: Int) {

    fun createService() = Service()

    class Service {
        private suspend inline fun <reified T> recognize(path: String, token: String, map: HashMap<String, String>): T =
            HttpCore.call(Request.Builder().url(HttpCore.url(path, mapOf("access_token" to token))).post(HttpCore.form(map)).build())

        suspend fun carIdenty(token: String, map: HashMap<String, String>): CarIdentyResponse =
            recognize("rest/2.0/image-classify/v1/car", token, map)

        suspend fun redWine(token: String, map: HashMap<String, String>): RedWineResponse =
            recognize("rest/2.0/image-classify/v1/redwine", token, map)

        suspend fun stretchRestore(token: String, map: HashMap<String, String>): StretchResponse =
            recognize("rest/2.0/image-process/v1/stretch_restore", token, map)

        suspend fun sealIdenty(token: String, map: HashMap<String, String>): SealIdentyResponse =
            recognize("rest/2.0/ocr/v1/seal", token, map)

        suspend fun businessLicense(token: String, map: HashMap<String, String>): BusinessLicenseResponse =
            recognize("rest/2.0/ocr/v1/business_license", token, map)

        suspend fun locationIdenty(token: String, map: HashMap<String, String>): LocationIdentyResponse =
            recognize("rest/2.0/image-classify/v1/landmark", token, map)

        suspend fun translation(
            token: String, map: HashMap<String, RequestBody>, request: MultipartBody.Part?
        ): ApiResponse<TranslationResponse> {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                map.forEach { (name, part) -> addFormDataPart(name, null, part) }
                request?.let { addPart(it) }
            }.build()
            return HttpCore.call(
                Request.Builder().url(HttpCore.url("file/2.0/mt/pictrans/v1", mapOf("access_token" to token))).post(body).build()
            )
        }

        suspend fun submitFeedback(beanSupplier: BeanSupplier): ApiResponse<String> =
            HttpCore.call(Request.Builder().url(HttpCore.url("feedback/submit")).post(HttpCore.json(beanSupplier)).build())
    }
}
