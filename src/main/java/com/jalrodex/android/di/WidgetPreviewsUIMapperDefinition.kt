/*
 * Provides Koin with a new WidgetPreviewsUIMapper; since its constructor has no parameters, the
 * scope and definition parameters passed in are ignored.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WidgetPreviewsUIMapperDefinition : Function2<Scope, DefinitionParameters, WidgetPreviewsUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WidgetPreviewsUIMapper =
        WidgetPreviewsUIMapper()
}
