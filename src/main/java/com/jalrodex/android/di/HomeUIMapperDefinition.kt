/*
 * Koin definition for HomeUIMapper that fills its two constructor arguments from the scope, each
 * resolved by the type at that position.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.home.tabhost.HomeUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeUIMapperDefinition : Function2<Scope, DefinitionParameters, HomeUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeUIMapper =
        HomeUIMapper(
            scope.get(),
            scope.get()
        )
}
