/*
 * Extends PhotoViewModel with a suspending car lookup that passes the token and string fields to
 * cameraRepository and returns its ApiResult.
 */
package com.app.main

import app.data.model.response.identify.CarIdentyResponse
import com.popew.smnfsms.beajjsksf.ApiResult

suspend fun PhotoViewModel.carIdenty(
    accessToken: String,
    body: HashMap<String, String>
): ApiResult<CarIdentyResponse> {
    return cameraRepository.carIdenty(accessToken, body)
}
