/*
 * Runtime-retained marker annotation on Int values that hold a settings item type.
 */
package com.jalrodex.android.ui.settings.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class SettingsItemType
