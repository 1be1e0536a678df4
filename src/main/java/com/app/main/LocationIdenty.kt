/*
 * Extends PhotoViewModel with a suspending location lookup that passes the token and string fields
 * to cameraRepository and returns its ApiResult.
 */
package com.app.main

import com.popew.smnfsms.LocationIdentyResponse
import com.popew.smnfsms.beajjsksf.ApiResult

suspend fun PhotoViewModel.locationIdenty(
    accessToken: String,
    body: HashMap<String, String>
): ApiResult<LocationIdentyResponse> {
    return cameraRepository.locationIdenty(accessToken, body)
}
