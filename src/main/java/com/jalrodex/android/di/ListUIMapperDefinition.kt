/*
 * Provides the lambda Koin invokes to create a ListUIMapper, which takes no dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.list.ListUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Bean definition of a [ListUIMapper].
 */
internal object ListUIMapperDefinition {
    /**
     * The passed DefinitionParameters are unused.
     */
    val definition: Scope.(DefinitionParameters) -> ListUIMapper =
        {
            ListUIMapper()
        }
}
