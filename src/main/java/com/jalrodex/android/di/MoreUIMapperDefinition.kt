/*
 * Returns a new MoreUIMapper to Koin without touching the scope or parameters, since it has no
 * dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.home.more.MoreUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MoreUIMapperDefinition : Function2<Scope, DefinitionParameters, MoreUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MoreUIMapper = MoreUIMapper()
}
