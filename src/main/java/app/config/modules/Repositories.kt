package app.config.modules

import app.feedback.data.DataSourceInit
import app.feedback.data.FeedbackRepository
import app.feedback.data.RemoteDataSourceGuard
import app.wine.api.remote.WineApi

// The network facade shared by the repositories.
object RetrofitInstance {
    val wineApi: WineApi by lazy { WineApi() }
}

fun FeedbackRepositoryImpl(wineApi: WineApi) = FeedbackRepository(wineApi)

fun DataSourceInitImpl() = DataSourceInit(RetrofitInstance.wineApi)

fun RemoteDataSourceGuardImpl() = RemoteDataSourceGuard(RetrofitInstance.wineApi)
