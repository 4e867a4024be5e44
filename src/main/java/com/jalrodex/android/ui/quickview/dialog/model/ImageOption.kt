/*
 * Integer codes the image selector passes back: camera, gallery or removal.
 */
package com.jalrodex.android.ui.quickview.dialog.model

@Retention(AnnotationRetention.SOURCE)
annotation class ImageOption {
    companion object {
        const val CAMERA = 1
        const val GALLERY = 2
        const val REMOVE_IMAGE = 3
    }
}
