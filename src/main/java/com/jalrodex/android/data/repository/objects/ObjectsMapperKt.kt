/*
 * Defines IGNORED_FIELD_TYPES, a module-internal array holding two field type names.
 */
@file:JvmName("ObjectsMapperKt")

package com.jalrodex.android.data.repository.objects

internal val IGNORED_FIELD_TYPES = arrayOf("image", "raw_percent")
