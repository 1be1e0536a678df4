/*
 * Extends PhotoViewModel with a suspending translation call that passes the token, the form parts
 * and an image part to cameraRepository.
 */
package com.app.main

import com.popew.smnfsms.TranslationResponse
import com.popew.smnfsms.beajjsksf.ApiResult
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun PhotoViewModel.getTranslation(
    accessToken: String,
    requestBody: HashMap<String, RequestBody>,
    requestImgPart: MultipartBody.Part?
): ApiResult<TranslationResponse> {
    return cameraRepository.getTranslation(accessToken, requestBody, requestImgPart)
}
