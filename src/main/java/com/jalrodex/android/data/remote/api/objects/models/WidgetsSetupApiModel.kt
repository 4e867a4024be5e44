/*
 * Widget setups keyed by string, declared as a named HashMap subclass so it serves as a concrete
 * type.
 */
package com.jalrodex.android.data.remote.api.objects.models

class WidgetsSetupApiModel : HashMap<String, WidgetSetupApiModel>()
