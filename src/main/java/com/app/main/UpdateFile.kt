package com.app.main

import app.storage.SizeItem

suspend fun PhotoViewModel.updateFile(photoDaoBean: SizeItem, keyEvent: String){
    cameraRepository.saveFile(photoDaoBean)
    // This runs only after saveFile returns; if that throws, statusMessage keeps its old
    // value.
    statusMessage.value =  keyEvent
}
