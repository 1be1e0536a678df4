/*
 * Reloads the whole item list from the repository and publishes it to photoList.
 */
package com.app.main

class QueryFileListCall(
    private val photoViewModel: PhotoViewModel,
) {
    suspend operator fun invoke() {
        photoViewModel.photoList.value =
            photoViewModel.cameraRepository.queryFileList()
    }
}
