/*
 * Holds a widget layout as nested string lists, plus widget setups keyed by string.
 */
package com.jalrodex.android.data.remote.api.objects.models

class WidgetSettingsApiModel(
        val map: List<List<String>>,
        val widgets: WidgetsSetupApiModel
)
