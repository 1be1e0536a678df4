/*
 * Inserts one item through the repository and reports the outcome in one of two ways, chosen by
 * the event string.
 */
package com.app.main

import app.storage.SizeItem

class InsertFileCall(
    private val keyEvent: String,
    private val photoViewModel: PhotoViewModel,
    private val photoDaoBean: SizeItem,
) {
    suspend operator fun invoke() {
        // These events publish the insert result; all others report the event itself
        if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
            // The repository's insert return value goes to insertedId, and statusMessage is left
            // untouched.
            photoViewModel.insertedId.value =
                photoViewModel.cameraRepository.insertFile(photoDaoBean)
        } else {
            photoViewModel.cameraRepository.insertFile(photoDaoBean)
            // Set only after the insert finishes, so the status never appears before the item is
            // stored.
            photoViewModel.statusMessage.value = keyEvent
        }
    }
}
