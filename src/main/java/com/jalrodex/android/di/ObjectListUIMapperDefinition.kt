/*
 * Builds an ObjectListUIMapper for Koin, resolving both constructor dependencies from the scope;
 * Koin throws if either type lacks a definition.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.home.objectlist.ObjectListUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ObjectListUIMapperDefinition :
    Function2<Scope, DefinitionParameters, ObjectListUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ObjectListUIMapper =
        ObjectListUIMapper(scope.get(), scope.get())
}
