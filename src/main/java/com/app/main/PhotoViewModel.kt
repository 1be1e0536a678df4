/*
 * Backs the photo and recognition screens: each request method hands its work to launchRequest,
 * calls CameraRepository, and publishes the outcome on a LiveData field that the screen observes.
 * Recognition requests run the repository call on Dispatchers.IO and write their field only on
 * ApiResult.Success. Most of them pass a first block that clears the field or raises errorFlag.
 * Local file operations replace statusMessage, insertedId or selectedPhoto with a new LiveData
 * before posting, so a screen must fetch the field after calling and observe that instance. The
 * alias methods at the end forward to these requests under other names.
 */
package com.app.main

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.app.main.base.BaseViewModel
import com.popew.smnfsms.BusinessLicenseResponse
import com.obmeren.bean.CardItem
import com.popew.smnfsms.CarQualityResponse
import com.popew.smnfsms.LocationIdentyResponse
import com.popew.smnfsms.RedWineResponse
import com.popew.smnfsms.StretchResponse
import com.popew.smnfsms.TranslationResponse
import com.popew.smnfsms.beajjsksf.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.feedback.data.CameraRepository
import app.storage.SizeItem
import app.data.model.response.identify.CarIdentyResponse
import app.data.model.response.identify.SealIdentyResponse

class PhotoViewModel(val cameraRepository: CameraRepository) : BaseViewModel() {

    var stringList: MutableLiveData<List<String>> = MutableLiveData()
    var photoList: MutableLiveData<List<SizeItem>?> = MutableLiveData()
    var cardTypes: MutableLiveData<List<CardItem>> = MutableLiveData()
    var statusMessage: MutableLiveData<String> = MutableLiveData()
    var insertedId: MutableLiveData<Long> = MutableLiveData()
    var selectedPhoto: MutableLiveData<SizeItem> = MutableLiveData()

    /**
     * These results are nullable because the first block given to launchRequest writes null into
     * them.
     */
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
    ) = launchRequest({ redWineResult.value = null }) {
        val result = withContext(Dispatchers.IO) { cameraRepository.redWine(access_token, body) }
        // Any non-Success result leaves redWineResult holding its previous value, or null if never
        // set. A thrown request posts null, which the screen shows as no result.
        if (result is ApiResult.Success) {
            redWineResult.value = result.data
        }
    }

    /**
     * keyEvent is posted only after the repository update returns, so it marks completion and
     * tells the screen which action finished.
     */
    fun updateFile(photoDaoBean: SizeItem, keyEvent: String) = launchRequest {
        // An observer attached to the previous statusMessage never receives this keyEvent, so read
        // statusMessage or saveResult again after calling.
        statusMessage = MutableLiveData()
        // This coroutine belongs to viewModelScope, not to the one running this block, so
        // cancelling the outer coroutine does not stop the write.
        viewModelScope.launch {
            cameraRepository.updateFile(photoDaoBean)
            statusMessage.value = keyEvent
        }
    }

    fun businessLicense(
        access_token: String,
        body: HashMap<String, String>
    ) = launchRequest({ businessLicenseResult.value = null }) {
        val result = withContext(Dispatchers.IO) { cameraRepository.businessLicense(access_token, body) }
        if (result is ApiResult.Success) {
            businessLicenseResult.value = result.data
        }
    }

    fun sealIdenty(access_token: String, body: HashMap<String, String>) = launchRequest({ sealIdentyResult.value = null }) {
        val result = withContext(Dispatchers.IO) { cameraRepository.sealIdenty(access_token, body) }
        if (result is ApiResult.Success) {
            sealIdentyResult.value = result.data
        }
    }

    fun insertFile(photoDaoBean: SizeItem, keyEvent: String) = launchRequest {
        statusMessage = MutableLiveData()
        // Like statusMessage, insertedId is replaced per call and must be observed afresh.
        insertedId = MutableLiveData()
        viewModelScope.launch {
            // insertedId is set before statusMessage, so a statusMessage observer can already read
            // the value insertFile returned.
            insertedId.value = cameraRepository.insertFile(photoDaoBean)
            statusMessage.value = keyEvent
        }
    }

    /**
     * No first block is passed, so nothing here ever resets stretchResult to null; each new
     * Success simply overwrites the last one.
     */
    fun stretchRestore(access_token: String, body: HashMap<String, String>) = launchRequest {
        val result = withContext(Dispatchers.IO) { cameraRepository.stretchRestore(access_token, body) }
        if (result is ApiResult.Success) {
            stretchResult.value = result.data
        }
    }

    fun queryFilePage(page: Int, pageSize: Int) = launchRequest {
        cameraRepository.queryFilePage(page, pageSize)
    }

    // path is not used by the query
    fun queryFileList(path: String? = null) = launchRequest {
        viewModelScope.launch {
            // The list is posted as returned, null included; getItemList turns a null list into an
            // empty one.
            photoList.value = cameraRepository.queryFileList()
        }
    }

    fun queryFile(id: Int) = launchRequest {
        // The screen must observe the instance created here, because the one it held before the
        // call is never written again.
        selectedPhoto = MutableLiveData()
        viewModelScope.launch {
            selectedPhoto.value = cameraRepository.queryFileById(id)
        }
    }

    fun locationIdenty(access_token: String, body: HashMap<String, String>) = launchRequest({ locationResult.value = null }) {
        val result = withContext(Dispatchers.IO) { cameraRepository.locationIdenty(access_token, body) }
        if (result is ApiResult.Success) {
            locationResult.value = result.data
        }
    }

    /**
     * The suppression only silences a lint warning and has no runtime effect.
     */
    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchRequest {
        var mCardTypes = ArrayList<CardItem>()
        // The first entry is the only one built with true. The nine entries are rebuilt and posted
        // again on every call, which replaces any flag the screen changed on the old list.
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

    fun carIdenty(access_token: String, body: HashMap<String, String>) = launchRequest({ carIdentyResult.value = null }) {
        val result = withContext(Dispatchers.IO) { cameraRepository.carIdenty(access_token, body) }
        if (result is ApiResult.Success) {
            carIdentyResult.value = result.data
        }
    }

    /**
     * Both the thrown-request block and an ErrorMessage set this to true. Nothing in this class
     * sets it back to false, so an observer keeps seeing true after a later success.
     */
    var errorFlag = MutableLiveData<Boolean>()
    fun getTranslation(
        access_token: String, requestBody: HashMap<String, RequestBody>, request_img_part: MultipartBody.Part
    ) = launchRequest({ errorFlag.value = true }) {
        val result = withContext(Dispatchers.IO) { cameraRepository.getTranslation(access_token, requestBody, request_img_part) }
        // ErrorMessage and a thrown request raise errorFlag; any other non-Success result updates
        // nothing.
        if (result is ApiResult.Success) {
            translationResult.value = result.data
        } else if (result is ApiResult.ErrorMessage) {
            errorFlag.value = true
        }
    }

    // Further names the screens call, each forwarding to a request above.
    @Suppress("UNCHECKED_CAST")
    val translationResultData: LiveData<TranslationResponse>
        get() = translationResult as LiveData<TranslationResponse>
    /**
     * The getter reads statusMessage when it is called, so it returns whichever instance the most
     * recent file operation installed; fetch it after that operation, not before.
     */
    val saveResult: LiveData<String>
        get() = statusMessage

    /**
     * Returns getTranslation's result unchanged. The outcome arrives on translationResult on
     * Success and on errorFlag on error.
     */
    fun translateImage(access_token: String, requestBody: HashMap<String, RequestBody>, request_img_part: MultipartBody.Part) =
        getTranslation(access_token, requestBody, request_img_part)

    /**
     * These three insert aliases are interchangeable. Each replaces statusMessage and insertedId
     * exactly as insertFile does.
     */
    fun insertItem(item: SizeItem, keyEvent: String) = insertFile(item, keyEvent)
    fun save(item: SizeItem, keyEvent: String) = insertFile(item, keyEvent)
    fun sendRequest(item: SizeItem, keyEvent: String) = insertFile(item, keyEvent)
    fun updateItem(item: SizeItem, keyEvent: String) = updateFile(item, keyEvent)
    fun update(item: SizeItem, keyEvent: String) = updateFile(item, keyEvent)
    fun saveUpdate(item: SizeItem, keyEvent: String) = updateFile(item, keyEvent)
    fun deleteItem(item: SizeItem, keyEvent: String) = deleteFile(item, keyEvent)

    // "save_id_insert" posts the new id on a fresh insertedId, read through getInsertedId().
    fun saveIdInsert(item: SizeItem, keyEvent: String): Job {
        // insertedId is swapped before launchRequest runs, so a caller that calls getInsertedId()
        // right after saveIdInsert returns already holds the new instance.
        insertedId = MutableLiveData()
        return launchRequest { InsertFileCall(keyEvent, this@PhotoViewModel, item)() }
    }

    fun resultLiveData(): LiveData<String> = statusMessage
    /**
     * Without JvmName this function would clash on the JVM with the getter Kotlin generates for
     * the statusMessage property, since both are named getStatusMessage with no parameters. The
     * same reason applies to each renamed getter below.
     */
    @JvmName("statusMessageData")
    fun getStatusMessage(): LiveData<String> = statusMessage
    @JvmName("translationTagData")
    fun getTranslationResult(): LiveData<String> = statusMessage
    @JvmName("insertIdData")
    fun getInsertedId(): LiveData<Long> = insertedId
    @JvmName("stringListData")
    fun getStringList(): LiveData<List<String>> = stringList
    @JvmName("cardTypesData")
    fun getCardTypes(): LiveData<List<CardItem>> = cardTypes

    fun loadItems() = queryFileList()
    /**
     * Each call builds a new mapped LiveData over photoList. For example, null becomes an empty
     * list, and a list of three SizeItems becomes a mutable copy of those three.
     */
    fun getItemList(): LiveData<MutableList<SizeItem>> =
        Transformations.map(photoList) { it.orEmpty().toMutableList() }

    fun loadData(reshootMode: Int, contentType: Int) = launchRequest(block = FunctionDataLoadAction(this, reshootMode, contentType))
    fun loadCardTypes() = getCardType()
}
