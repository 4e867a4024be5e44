package com.jalrodex.android.data.repository.objects.model

/**
 * Encapsulates processed [FieldMeta]s.
 *
 * @param apiFieldMetas - [FieldMeta]s generated for the default fields
 * @param customFieldMetas - custom [FieldMeta]s
 */
class FieldsConfig(
    val apiFieldMetas: List<FieldMeta>,
    val customFieldMetas: Set<FieldMeta>
)
