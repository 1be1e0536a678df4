package com.app.main

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.main.base.BaseViewModel
import com.remote.model.BusinessLicenseResponse
import com.remote.model.CardItem
import com.remote.model.CarQualityResponse
import com.remote.model.LocationIdentyResponse
import com.remote.model.RedWineResponse
import com.remote.model.StretchResponse
import com.remote.model.TranslationResponse
import com.remote.model.result.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.feedback.data.CameraRepository
import com.app.feedback.photo.SizeItem
import com.app.feedback.recognition.CarIdentyResponse
import com.app.feedback.recognition.SealIdentyResponse

class PhotoViewModel(private val cameraRepository: CameraRepository) : BaseViewModel() {

    var stringList: MutableLiveData<List<String>> = MutableLiveData()
    var photoList: MutableLiveData<List<SizeItem>> = MutableLiveData()
    var cardTypes: MutableLiveData<List<CardItem>> = MutableLiveData()
    var statusMessage: MutableLiveData<String> = MutableLiveData()
    var timestamp: MutableLiveData<Long> = MutableLiveData()
    var selectedPhoto: MutableLiveData<SizeItem> = MutableLiveData()

    val stretchResult = MutableLiveData<StretchResponse?>() // 拉伸和恢复操作结果
    val redWineResult = MutableLiveData<RedWineResponse?>() // 红酒请求结果
    val carQualityResult = MutableLiveData<CarQualityResponse?>() // 汽车质量结果
    val locationResult = MutableLiveData<LocationIdentyResponse?>() // 地址识别结果
    val carIdentyResult = MutableLiveData<CarIdentyResponse?>() // 车辆识别操作结果
    val sealIdentyResult = MutableLiveData<SealIdentyResponse?>() // 证章鉴定操作结果

    val businessLicenseResult =
        MutableLiveData<BusinessLicenseResponse?>() // 营业执照结果
    val translationResult =
        MutableLiveData<TranslationResponse?>() // 翻译结果

    fun redWine(
        access_token: String,
        body: HashMap<String, String>
    ) = launchRequest {
        // The request runs on IO; the LiveData is assigned only after withContext returns, since
        // LiveData.value must be set on the main thread.
        val result = withContext(Dispatchers.IO) { cameraRepository.redWine(access_token, body) }
        // Any non-Success result leaves redWineResult holding its previous value, or null if never
        // set.
        if (result is ApiResult.Success) {
            redWineResult.value = result.data
        }
    }

    fun updateFile(photoDaoBean: SizeItem, keyEvent: String) = launchRequest {
        // A new LiveData replaces statusMessage on every call, so observers attached to the
        // previous instance never see this keyEvent; observe statusMessage after calling.
        statusMessage = MutableLiveData()
        // This inner launch returns at once, so launchRequest's block finishes before the
        // repository call does.
        viewModelScope.launch {
            cameraRepository.updateFile(photoDaoBean)
            statusMessage.value = keyEvent
        }
    }

    fun businessLicense(
        access_token: String,
        body: HashMap<String, String>
    ) = launchRequest {
        val result = withContext(Dispatchers.IO) { cameraRepository.businessLicense(access_token, body) }
        if (result is ApiResult.Success) {
            businessLicenseResult.value = result.data
        }
    }

    fun sealIdenty(access_token: String, body: HashMap<String, String>) = launchRequest {
        val result = withContext(Dispatchers.IO) { cameraRepository.sealIdenty(access_token, body) }
        if (result is ApiResult.Success) {
            sealIdentyResult.value = result.data
        }
    }

    fun insertFile(photoDaoBean: SizeItem, keyEvent: String) = launchRequest {
        statusMessage = MutableLiveData()
        // Like statusMessage, timestamp is replaced per call and must be observed afresh.
        timestamp = MutableLiveData()
        viewModelScope.launch {
            // timestamp is set before statusMessage, so a statusMessage observer can already read
            // the value insertFile returned.
            timestamp.value = cameraRepository.insertFile(photoDaoBean)
            statusMessage.value = keyEvent
        }
    }

    fun stretchRestore(access_token: String, body: HashMap<String, String>) = launchRequest {
        val result = withContext(Dispatchers.IO) { cameraRepository.stretchRestore(access_token, body) }
        if (result is ApiResult.Success) {
            stretchResult.value = result.data
        }
    }

    fun queryCarQuality(page: Int, pageSize: Int) = launchRequest {
        cameraRepository.queryCarQuality(page, pageSize)
    }

    // path is not used by the query
    fun queryFileList(path: String? = null) = launchRequest {
        // photoList keeps its instance, so existing observers receive each new list.
        viewModelScope.launch {
            photoList.value = cameraRepository.queryFileList()
        }
    }

    fun queryFile(id: Int) = launchRequest {
        // selectedPhoto is replaced per call; observe it after queryFile, or the result goes to
        // the old instance.
        selectedPhoto = MutableLiveData()
        viewModelScope.launch {
            selectedPhoto.value = cameraRepository.queryFileById(id)
        }
    }

    fun locationIdenty(access_token: String, body: HashMap<String, String>) = launchRequest {
        val result = withContext(Dispatchers.IO) { cameraRepository.locationIdenty(access_token, body) }
        if (result is ApiResult.Success) {
            locationResult.value = result.data
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchRequest {
        // Only the first entry is created with true, so exactly one card type starts flagged.
        var mCardTypes = ArrayList<CardItem>()
        mCardTypes.add(CardItem("银行卡", true))
        mCardTypes.add(CardItem("身份证", false))
        mCardTypes.add(CardItem("户口本", false))
        mCardTypes.add(CardItem("户口本(双拼)", false))
        mCardTypes.add(CardItem("护照", false))
        mCardTypes.add(CardItem("驾驶证", false))
        mCardTypes.add(CardItem("行驶证", false))
        mCardTypes.add(CardItem("卡证", false))
        mCardTypes.add(CardItem("卡证(双拼)", false))
        cardTypes.value = mCardTypes
    }

    fun deleteFile(photoDaoBean: SizeItem, keyEvent: String) = launchRequest {
        statusMessage = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.deleteFile(photoDaoBean)
            statusMessage.value = keyEvent
        }
    }

    fun carIdenty(access_token: String, body: HashMap<String, String>) = launchRequest {
        val result = withContext(Dispatchers.IO) { cameraRepository.carIdenty(access_token, body) }
        if (result is ApiResult.Success) {
            carIdentyResult.value = result.data
        }
    }

    /**
     * errorFlag is only ever set to true here, never reset to false.
     */
    var errorFlag = MutableLiveData<Boolean?>()
    fun getTranslation(
        access_token: String, mRequstBody: HashMap<String, RequestBody>, request_img_part: MultipartBody.Part
    ) = launchRequest {
        val result = withContext(Dispatchers.IO) { cameraRepository.getTranslation(access_token, mRequstBody, request_img_part) }
        // Only ErrorMessage raises errorFlag; any other non-Success result updates nothing.
        if (result is ApiResult.Success) {
            translationResult.value = result.data
        } else if (result is ApiResult.ErrorMessage) {
            errorFlag.value = true
        }
    }
}
