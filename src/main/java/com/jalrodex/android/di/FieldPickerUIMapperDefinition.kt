/*
 * Exposes a Koin definition lambda that builds a FieldPickerUIMapper, which needs no dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.fieldpicker.FieldPickerUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FieldPickerUIMapperDefinition {
    /**
     * Nothing is read from the scope or the parameters.
     */
    val definition: Scope.(DefinitionParameters) -> FieldPickerUIMapper =
        {
            FieldPickerUIMapper()
        }
}
