/*
 * Declares the image selector dialog tag under a fixed JVM name.
 */
@file:JvmName("ImageSelectorBottomSheetKt")

package com.jalrodex.android.ui.quickview.dialog

internal const val IMAGE_SELECTOR_TAG = "Examplecorp:IMAGE_SELECTOR_DIALOG"
