/*
 * Deletes the item through the repository, then posts the event string as status only after
 * deletion completes.
 */
package com.app.main

import app.storage.SizeItem

class DeleteFileCall(
    private val photoViewModel: PhotoViewModel,
    private val photoDaoBean: SizeItem,
    private val keyEvent: String,
) {
    suspend operator fun invoke() {
        photoViewModel.cameraRepository.deleteFile(photoDaoBean)
        photoViewModel.statusMessage.value = keyEvent
    }
}
