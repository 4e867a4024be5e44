/*
 * Koin definition building a WidgetUIMapper whose two constructor arguments come from scope.get(),
 * each typed by the parameter it fills.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.quickview.widgets.widget.WidgetUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WidgetUIMapperDefinition : Function2<Scope, DefinitionParameters, WidgetUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WidgetUIMapper = WidgetUIMapper(
        scope.get(),
        scope.get()
    )
}
