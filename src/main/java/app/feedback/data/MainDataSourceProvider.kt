/*
 * Returns MainDataSource.getInstance() on each call, so it fits any () -> MainDataSource
 * parameter.
 */
package app.feedback.data

import com.service.core.MainDataSource

object MainDataSourceProvider : () -> MainDataSource {

    override operator fun invoke(): MainDataSource {
        return MainDataSource.getInstance()
    }
}
