/*
 * Creates a TodayViewModel for Koin, resolving five dependencies from the scope and ignoring the
 * definition parameters.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.home.today.TodayViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TodayViewModelDefinition : Function2<Scope, DefinitionParameters, TodayViewModel> {
    /**
     * A new view model is built on every invoke; whether the resolved dependencies are shared
     * depends on how Koin registers them.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TodayViewModel = TodayViewModel(
        /* datastore = */ scope.get(),
        /* workManager = */ scope.get(),
        /* todayRepository = */ scope.get(),
        /* todayUIMapper = */ scope.get(),
        /* permissionRepository = */ scope.get(),
    )
}
