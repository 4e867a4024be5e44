package com.jalrodex.android.ui.base.model

import android.net.Uri
import androidx.annotation.Px
import androidx.annotation.StyleRes

/**
 * Represents data related to generation and retrieval of profile image
 *
 * @property uris list of all viable Uris used to request the picture
 * @property initials fallback text used in place of the picture
 * @property initialsTextAppearance textAppearance of the fallback text
 * @property imageSize size in pixels of the image
 */
class ProfileImageUIModel(
    val uris: List<Uri>,
    val initials: String,
    @StyleRes
    val initialsTextAppearance: Int,
    @Px
    val imageSize: Int,
) {
    /**
     * Set after construction. This is not a data class, so instances compare by identity.
     */
    var finalLoadedImage: Uri? = null
    /**
     * Leaves the uris and the loaded image out of the printed text.
     */
    override fun toString(): String = "ProfileImageUIModel(initials='$initials')"
}
