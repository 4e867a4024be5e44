/*
 * Exposes a Koin definition lambda that builds an EditNavUIMapper, which needs no dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.editnav.EditNavUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditNavUIMapperDefinition {
    /**
     * Each call of the lambda constructs a new mapper.
     */
    val definition: Scope.(DefinitionParameters) -> EditNavUIMapper =
        {
            EditNavUIMapper()
        }
}
