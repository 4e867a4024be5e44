/*
 * Koin definition for SupportCenterViewModel, filling its four constructor arguments with scope
 * lookups whose types Kotlin infers from each parameter; a missing definition makes Koin throw on
 * creation.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.helpcenter.support.SupportCenterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SupportCenterViewModelDefinition :
    Function2<Scope, DefinitionParameters, SupportCenterViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SupportCenterViewModel =
        SupportCenterViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
}
