/*
 * Source-retained annotation with two int constants: 0 for disabled and 1 for enabled.
 */
package com.jalrodex.android.ui.base

@Retention(AnnotationRetention.SOURCE)
annotation class EnabledDef {
    companion object {
        const val DISABLED = 0
        const val ENABLED = 1
    }
}
