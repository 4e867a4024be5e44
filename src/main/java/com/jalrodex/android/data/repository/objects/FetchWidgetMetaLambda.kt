/*
 * Turns an object info response into widget metas keyed by string, passing its widget setup to the
 * repository's mapper along with the repository's meta cache and the optional permission helper.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectInfoApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetSettingsApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetsSetupApiModel
import com.jalrodex.android.data.repository.objects.model.WidgetMeta

internal class FetchWidgetMetaLambda(
    private val repository: ObjectsRepository,
    private val fieldPermissionHelper: FieldPermissionHelper?,
) : (ObjectInfoApiModel) -> Map<String, WidgetMeta> {
    override fun invoke(
        info: ObjectInfoApiModel
    ): Map<String, WidgetMeta> {
        // Missing widgetSettings become an empty map list with a default WidgetsSetupApiModel, so
        // the mapping still runs.
        val widget = info.widgetSettings ?: WidgetSettingsApiModel(
            map = listOf(),
            widgets = WidgetsSetupApiModel()
        )
        // The meta cache is read at each invoke rather than at construction.
        return repository.mapper.mapWidgetsMetas(
            widget.widgets,
            repository.requireMetaCache(),
            fieldPermissionHelper
        )
    }
}
