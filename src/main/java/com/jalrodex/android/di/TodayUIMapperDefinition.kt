/*
 * Provides the lambda Koin invokes to create a TodayUIMapper, which takes no dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.home.today.TodayUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Bean definition of a [TodayUIMapper].
 */
internal object TodayUIMapperDefinition {
    /**
     * Any DefinitionParameters passed in are ignored.
     */
    val definition: Scope.(DefinitionParameters) -> TodayUIMapper = {
        TodayUIMapper()
    }
}
