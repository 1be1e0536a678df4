/*
 * Forwards access and param to cameraRepository.stretchRestore, returning whatever that call
 * yields.
 */
package com.app.main

import java.util.HashMap

suspend fun PhotoViewModel.stretchRestoreResult(
    access: String,
    param: HashMap<String, String>,
) =
    cameraRepository.stretchRestore(access, param)
