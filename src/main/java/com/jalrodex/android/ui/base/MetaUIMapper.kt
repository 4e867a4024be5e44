/*
 * Converts repository collection metadata into the CollectionConfig that CollectionViewModel
 * caches. It resolves the color, color resource and drawable names against the given context. It
 * sets the color-bar flag from the field metadata.
 */
package com.jalrodex.android.ui.base

import android.content.Context
import androidx.core.graphics.ColorUtils
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.ui.base.model.CollectionConfig
import com.jalrodex.android.utils.toColor
import com.jalrodex.android.utils.toColorRes
import com.jalrodex.android.utils.toDrawableRes

class MetaUIMapper {
    fun mapMeta(context: Context, collectionId: String, meta: CollectionMeta): CollectionConfig = meta.run {
        // Resolved once and reused. The highlight copies this color with its alpha set to 50 out
        // of 255.
        val accentColor = colorName.toColor(context)
        CollectionConfig(
            collectionId = collectionId,
            singularName = nameSingular,
            pluralName = namePlural,
            color = accentColor,
            highlightColor = ColorUtils.setAlphaComponent(accentColor, 50),
            colorRes = colorName.toColorRes(context),
            iconRes = iconName.toDrawableRes(context),
            hasColorBar = apiMetas.hasColorField()
        )
    }

    /**
     * Only Simple resolved single-attribute fields count. An empty map, or one without such a
     * field that has colors, gives false, so no color bar is shown.
     */
    private fun Map<String, FieldMeta>.hasColorField(): Boolean =
        values.filterIsInstance<FieldMeta.SingleAttribute.Resolved.Simple>().any { it.colors.isNotEmpty() }
}
