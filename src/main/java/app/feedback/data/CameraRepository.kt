package app.feedback.data

import app.data.model.response.identify.CarIdentyResponse
import app.data.model.response.identify.SealIdentyResponse
import app.storage.SizeItem
import com.popew.smnfsms.BusinessLicenseResponse
import com.popew.smnfsms.LocationIdentyResponse
import com.popew.smnfsms.RedWineResponse
import com.popew.smnfsms.StretchResponse
import com.popew.smnfsms.TranslationResponse
import com.popew.smnfsms.beajjsksf.ApiResult
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** Recognition requests and the local document records behind PhotoViewModel. */
interface CameraRepository {
    suspend fun redWine(token: String, body: HashMap<String, String>): ApiResult<RedWineResponse>
    suspend fun businessLicense(token: String, body: HashMap<String, String>): ApiResult<BusinessLicenseResponse>
    suspend fun fetchBusinessLicense(token: String?, body: HashMap<String, String>): ApiResult<BusinessLicenseResponse>
    suspend fun sealIdenty(token: String, body: HashMap<String, String>): ApiResult<SealIdentyResponse>
    suspend fun stretchRestore(token: String, body: HashMap<String, String>): ApiResult<StretchResponse>
    suspend fun locationIdenty(token: String, body: HashMap<String, String>): ApiResult<LocationIdentyResponse>
    suspend fun carIdenty(token: String, body: HashMap<String, String>): ApiResult<CarIdentyResponse>
    suspend fun getTranslation(
        token: String, body: HashMap<String, RequestBody>, image: MultipartBody.Part?
    ): ApiResult<TranslationResponse>

    /** Stores a new top-level record and returns its id. */
    suspend fun insertFile(item: SizeItem): Long
    suspend fun updateFile(item: SizeItem)
    suspend fun deleteFile(item: SizeItem)
    suspend fun queryFileList(): List<SizeItem>
    suspend fun queryFileById(id: Int): SizeItem?
    suspend fun queryFile(id: Int): SizeItem?
    /** One page of the stored records, oldest first. */
    suspend fun queryFilePage(page: Int, pageSize: Int): List<SizeItem>
    /** Writes the record back; the same as updateFile. */
    suspend fun saveFile(item: SizeItem)
}
