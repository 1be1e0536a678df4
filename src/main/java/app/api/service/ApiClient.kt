package app.api.service

import app.network.client.HttpCore
import com.popew.smnfsms.VersionConfig
import com.popew.smnfsms.VersionRequest
import com.zallelor.api.ApiResponse
import okhttp3.Request

// Client of the app's config service; host selects the service set (1 is the only one).
class ApiClient(private val host: Int) {

    fun getService() = Service()

    class Service {
        suspend fun fetchVersionConfig(request: VersionRequest): ApiResponse<VersionConfig>? =
            HttpCore.call(Request.Builder().url(HttpCore.url("config/version")).post(HttpCore.json(request)).build())
    }
}
