package com.app.main

import app.storage.SizeItem

suspend fun PhotoViewModel.updateFile(photoDaoBean: SizeItem, keyEvent: String){
    cameraRepository.getCarQuality(photoDaoBean)
    // This runs only after getCarQuality returns; if that throws, statusMessage keeps its old
    // value.
    statusMessage.value =  keyEvent
}
