/*
 * Builds a new ActionsUIMapper for Koin, ignoring the scope and parameters because the mapper's
 * constructor takes no arguments.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.actions.ActionsUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActionsUIMapperDefinition : Function2<Scope, DefinitionParameters, ActionsUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActionsUIMapper = ActionsUIMapper()
}
