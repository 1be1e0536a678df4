/*
 * Suspending pass-through that sends access and param to cameraRepository.sealIdenty and returns
 * its result.
 */
package com.app.main

import java.util.HashMap

suspend fun PhotoViewModel.sealIdentyResult(
    access: String,
    param: HashMap<String, String>,
) =
    cameraRepository.sealIdenty(access, param)
