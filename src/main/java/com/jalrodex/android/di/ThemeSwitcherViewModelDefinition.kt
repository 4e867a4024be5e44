/*
 * Builds a ThemeSwitcherViewModel for Koin by fetching its datastore and work manager from the
 * scope, with the definition parameters left unused.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.theme.ThemeSwitcherViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ThemeSwitcherViewModelDefinition : Function2<Scope, DefinitionParameters, ThemeSwitcherViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ThemeSwitcherViewModel = ThemeSwitcherViewModel(
        /* datastore = */ scope.get(),
        /* workManager = */ scope.get(),
    )
}
