/*
 * Koin definition that creates a CallLogSettingViewModel; each scope.get() resolves one
 * constructor argument by its declared type, so both types must be registered.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.settings.calllogging.CallLogSettingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CallLogSettingViewModelDefinition :
    Function2<Scope, DefinitionParameters, CallLogSettingViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CallLogSettingViewModel =
        CallLogSettingViewModel(scope.get(), scope.get())
}
