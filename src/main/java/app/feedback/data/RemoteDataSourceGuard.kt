/*
 * Takes a WineApi at construction as a plain parameter, not a stored property.
 */
package app.feedback.data

import app.wine.api.remote.WineApi

class RemoteDataSourceGuard(
    remoteDataSource: WineApi,
)
