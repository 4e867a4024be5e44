/*
 * Exposes a Koin definition lambda that builds a TextEditorUIMapper, which needs no dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.texteditor.TextEditorUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TextEditorUIMapperDefinition {
    /**
     * Each call of the lambda yields a new instance.
     */
    val definition: Scope.(DefinitionParameters) -> TextEditorUIMapper =
        {
            TextEditorUIMapper()
        }
}
