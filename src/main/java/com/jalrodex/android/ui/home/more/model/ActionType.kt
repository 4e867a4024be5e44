/*
 * A runtime-retained marker for Int values that hold an action type code.
 */
package com.jalrodex.android.ui.home.more.model

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
annotation class ActionType
