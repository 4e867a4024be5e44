/*
 * Creates a FieldListUIMapper for Koin; each scope.get() call infers its type from the matching
 * constructor parameter and resolves that dependency.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.quickview.fieldlist.FieldListUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FieldListUIMapperDefinition : Function2<Scope, DefinitionParameters, FieldListUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FieldListUIMapper =
        FieldListUIMapper(
            scope.get(),
            scope.get()
        )
}
