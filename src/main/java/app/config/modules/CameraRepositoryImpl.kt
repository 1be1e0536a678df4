package app.config.modules

import app.data.model.response.identify.CarIdentyResponse
import app.data.model.response.identify.SealIdentyResponse
import app.feedback.data.CameraRepository
import app.storage.DocumentStore
import app.storage.SizeItem
import app.wine.api.remote.WineApi
import com.main.app.MainApp
import com.popew.smnfsms.BusinessLicenseResponse
import com.popew.smnfsms.LocationIdentyResponse
import com.popew.smnfsms.RedWineResponse
import com.popew.smnfsms.StretchResponse
import com.popew.smnfsms.TranslationResponse
import com.popew.smnfsms.beajjsksf.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** Recognition goes to WineApi; documents are rows of the local DocumentStore. */
class CameraRepositoryImpl(private val wineApi: WineApi) : CameraRepository {

    private val store by lazy { DocumentStore(MainApp.getContext()) }
    // One store call at a time, in the order they are made: a reload after a write reads it.
    private val io = Dispatchers.IO.limitedParallelism(1)

    override suspend fun redWine(token: String, body: HashMap<String, String>): ApiResult<RedWineResponse> =
        wineApi.redWine(token, body)

    override suspend fun businessLicense(token: String, body: HashMap<String, String>): ApiResult<BusinessLicenseResponse> =
        wineApi.businessLicense(token, body)

    override suspend fun fetchBusinessLicense(token: String?, body: HashMap<String, String>) =
        businessLicense(token ?: "", body)

    override suspend fun sealIdenty(token: String, body: HashMap<String, String>): ApiResult<SealIdentyResponse> =
        wineApi.sealIdenty(token, body)

    override suspend fun stretchRestore(token: String, body: HashMap<String, String>): ApiResult<StretchResponse> =
        wineApi.stretchRestore(token, body)

    override suspend fun locationIdenty(token: String, body: HashMap<String, String>): ApiResult<LocationIdentyResponse> =
        wineApi.locationIdenty(token, body)

    override suspend fun carIdenty(token: String, body: HashMap<String, String>): ApiResult<CarIdentyResponse> =
        wineApi.carIdenty(token, body)

    override suspend fun getTranslation(
        token: String, body: HashMap<String, RequestBody>, image: MultipartBody.Part?
    ): ApiResult<TranslationResponse> = wineApi.getTranslation(token, body, image)

    override suspend fun insertFile(item: SizeItem): Long = withContext(io) { store.insert(item) }

    override suspend fun updateFile(item: SizeItem) {
        withContext(io) { store.update(item) }
    }

    override suspend fun deleteFile(item: SizeItem) {
        withContext(io) { store.delete(item) }
    }

    override suspend fun queryFileList(): List<SizeItem> = withContext(io) { store.queryAll() }

    override suspend fun queryFileById(id: Int): SizeItem? = withContext(io) { store.queryById(id) }

    override suspend fun queryFile(id: Int): SizeItem? = queryFileById(id)

    override suspend fun queryFilePage(page: Int, pageSize: Int): List<SizeItem> =
        queryFileList().drop(page * pageSize).take(pageSize)

    override suspend fun saveFile(item: SizeItem) = updateFile(item)
}
