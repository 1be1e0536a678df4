package com.app.main

import com.photo.api.LocationIdentyResponse
import com.photo.api.result.ApiResult

suspend fun PhotoViewModel.locationIdenty(
    accessToken: String,
    body: HashMap<String, String>
): ApiResult<LocationIdentyResponse> {
    // The repository's ApiResult is returned as is, with no handling added here.
    return cameraRepository.locationIdenty(accessToken, body)
}
