/*
 * Exposes a Koin definition lambda that builds an EditFieldsUIMapper, which needs no dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.editfields.EditFieldsUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditFieldsUIMapperDefinition {
    /**
     * The DefinitionParameters argument is ignored.
     */
    val definition: Scope.(DefinitionParameters) -> EditFieldsUIMapper =
        {
            EditFieldsUIMapper()
        }
}
