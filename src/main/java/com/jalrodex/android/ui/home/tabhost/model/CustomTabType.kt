/*
 * Int codes for tab kinds, kept only at source level.
 */
package com.jalrodex.android.ui.home.tabhost.model

@Retention(AnnotationRetention.SOURCE)
annotation class CustomTabType {
    companion object {
        const val MORE = 2
        const val TODAY = 1
    }
}
