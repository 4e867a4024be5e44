/*
 * Widget field payload; its only variant, Fields, lists field-name strings.
 */
package com.jalrodex.android.data.remote.api.objects.models

sealed class WidgetFieldsApiModel {
    class Fields(val fields: List<String>) : WidgetFieldsApiModel()
}
