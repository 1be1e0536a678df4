/*
 * Callable wrapper that passes the stored token and request body to the repository's
 * business-license fetch and returns its ApiResult unchanged.
 */
package com.app.main

import com.popew.smnfsms.BusinessLicenseResponse
import com.popew.smnfsms.beajjsksf.ApiResult

class BusinessLicenseCall(
    private val photoViewModel: PhotoViewModel,
    private val access_token: String?,
    private val body: HashMap<String, String>

) {
    suspend operator fun invoke(): ApiResult<BusinessLicenseResponse> {
        return photoViewModel.cameraRepository.fetchBusinessLicense(access_token, body)
    }
}
