/*
 * Suspends while the repository looks up the file for id, then assigns it to selectedPhoto.
 */
package com.app.main

suspend fun PhotoViewModel.queryFileData(id: Int) {
    selectedPhoto.value= cameraRepository.queryFile(id)
}
