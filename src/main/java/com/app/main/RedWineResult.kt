/*
 * Hands access and param directly to cameraRepository.redWine and returns its result.
 */
package com.app.main

import java.util.HashMap

suspend fun PhotoViewModel.redWineResult(
    access: String,
    param: HashMap<String, String>,
) =
    cameraRepository.redWine(access, param)
