package com.app.main

import app.car.data.data.data.CarIdentyResponse
import com.photo.api.result.ApiResult

suspend fun PhotoViewModel.carIdenty(
    accessToken: String,
    body: HashMap<String, String>
): ApiResult<CarIdentyResponse> {
    // The repository's ApiResult is returned as is, so callers handle each outcome.
    return cameraRepository.carIdenty(accessToken, body)
}
