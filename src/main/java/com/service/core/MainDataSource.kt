package com.service.core

// The app's single main data source, made on first request.
class MainDataSource private constructor() {
    companion object {
        private val shared by lazy { MainDataSource() }

        @JvmStatic
        fun getInstance(): MainDataSource = shared
    }
}
