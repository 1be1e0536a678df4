package com.app.main

import app.storage.SizeItem as PhotoDao

class DeleteFileCall(
    private val photoViewModel: PhotoViewModel,
    private val photoDaoBean: PhotoDao,
    private val keyEvent: String,
) {
    suspend operator fun invoke() {
        photoViewModel.cameraRepository.deleteFile(photoDaoBean)
        // Set only after deleteFile returns, so a thrown failure posts no message.
        photoViewModel.statusMessage.value = keyEvent
    }
}
