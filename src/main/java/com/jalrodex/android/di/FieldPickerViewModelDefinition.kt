/*
 * Builds a FieldPickerViewModel for Koin, resolving all six constructor arguments from the scope
 * and leaving the definition parameters unused.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FieldPickerViewModelDefinition : Function2<Scope, DefinitionParameters, FieldPickerViewModel> {
    /**
     * Takes the same dependencies as the edit-fields definition except the collection repository,
     * each resolved by the type of its position.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FieldPickerViewModel = FieldPickerViewModel(
        /* appDispatchers = */ scope.get(),
        /* datastore = */ scope.get(),
        /* objectsRepository = */ scope.get(),
        /* metaUIMapper = */ scope.get(),
        /* workManager = */ scope.get(),
        /* uiMapper = */ scope.get(),
    )
}
