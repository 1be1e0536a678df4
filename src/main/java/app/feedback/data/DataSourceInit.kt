package app.feedback.data

import app.wine.api.remote.WineApi

class DataSourceInit(
    mainDatasource: WineApi
) {
    init {
        // The lazy holder is created but not kept, so the instance is never requested here.
        lazy(MainDataSourceProvider)
    }
}
