/*
 * Creates a SettingsViewModel for Koin from a datastore and work manager resolved out of the
 * scope; the definition parameters are not read.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.settings.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition : Function2<Scope, DefinitionParameters, SettingsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsViewModel = SettingsViewModel(
        /* datastore = */ scope.get(),
        /* workManager = */ scope.get(),
    )
}
