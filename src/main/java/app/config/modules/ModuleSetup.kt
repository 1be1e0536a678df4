/*
 * Koin module that registers one lazily created singleton per interface, so callers inject the
 * interface type rather than an implementation.
 */
package app.config.modules

import app.feedback.data.CameraRepository
import app.feedback.data.DataSourceInit
import app.feedback.data.FeedbackRepository
import app.feedback.data.RemoteDataSourceGuard
import app.wine.api.remote.WineApi
import org.koin.dsl.module

val ModuleSetup = module {
    single<WineApi> {
        RetrofitInstance.wineApi
    }
    single<FeedbackRepository> {
        // Koin fills get() by the constructor's parameter type, and fails when that dependency is
        // first resolved if no definition matches.
        FeedbackRepositoryImpl(get())
    }
    single<DataSourceInit> {
        DataSourceInitImpl()
    }
    single<RemoteDataSourceGuard> {
        RemoteDataSourceGuardImpl()
    }
    single<CameraRepository> {
        CameraRepositoryImpl(get())
    }
}
