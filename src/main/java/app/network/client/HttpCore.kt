package app.network.client

import app.storage.CookieStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

// Shared OkHttp client and Gson; every request goes to ServerSetting.baseUrl.
object HttpCore {
    val gson = Gson()
    val client: OkHttpClient by lazy { OkHttpClient.Builder().cookieJar(CookieStore.cookieJar).build() }

    fun url(path: String, query: Map<String, Any?> = emptyMap()) =
        (ServerSetting.baseUrl + path).toHttpUrl().newBuilder().apply {
            query.forEach { (k, v) -> addQueryParameter(k, v?.toString() ?: "") }
        }.build()

    fun form(map: Map<String, String>): RequestBody =
        FormBody.Builder().apply { map.forEach { (k, v) -> add(k, v) } }.build()

    fun json(body: Any): RequestBody = gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType())

    suspend inline fun <reified T> call(request: Request): T = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${request.url}")
            gson.fromJson<T>(response.body!!.string(), object : TypeToken<T>() {}.type)
                ?: throw IOException("empty body ${request.url}")
        }
    }
}
