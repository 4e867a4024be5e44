/*
 * Reduces a list of field metas to the attribute keys that are either flagged extern or contain
 * "//".
 */
@file:JvmName("ObjectsRepositoryKt")

package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.FieldMeta

/**
 * Output follows input order and keeps duplicates; for example, a Calculate with attrKeys ["a",
 * "x//b"] adds only "x//b".
 */
fun List<FieldMeta>.filterExterns() = flatMap { meta ->
    when (meta) {
        is FieldMeta.SingleAttribute -> if (meta.extern) {
            listOf(meta.attributeKey)
        } else listOf()

        is FieldMeta.Calculate -> {
            meta.attrKeys.filter {
                it.contains("//")
            }
        }

        is FieldMeta.Mergefield -> {
            meta.componentAttributeKeys.filter {
                it.contains("//")
            }
        }
    }
}
