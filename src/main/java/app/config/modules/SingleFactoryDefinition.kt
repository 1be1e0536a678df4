/*
 * Builds a WineRepository for Koin, resolving its WineApi dependency from the scope passed in.
 */
package app.config.modules

import app.data.wine.WineRepository
import app.wine.api.remote.WineApi

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SingleFactoryDefinition : Lambda<WineRepository>(2), Function2<Scope, DefinitionParameters, WineRepository> {

    /**
     * Ignores the definition parameters, and looks up WineApi with no qualifier.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): WineRepository {
        return WineRepository(
            scope.get(WineApi::class, null, null)
        )
    }

}
