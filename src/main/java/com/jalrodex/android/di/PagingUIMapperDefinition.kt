/*
 * Gives Koin a new PagingUIMapper; the constructor takes nothing, so the incoming scope and
 * parameters are unused.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.base.PagingUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PagingUIMapperDefinition : Function2<Scope, DefinitionParameters, PagingUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PagingUIMapper = PagingUIMapper()
}
