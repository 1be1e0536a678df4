package com.app.main

import com.photo.api.TranslationResponse
import com.photo.api.result.ApiResult
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun PhotoViewModel.getTranslation(
    accessToken: String,
    mRequstBody: HashMap<String, RequestBody>,
    requestImgPart: MultipartBody.Part?
): ApiResult<TranslationResponse> {
    // requestImgPart may be null and is passed on unchanged with the text parts.
    return cameraRepository.getTranslation(accessToken, mRequstBody, requestImgPart)
}
