/*
 * Loads a captured image from a content Uri, rotates it by the angle in its EXIF data, converts
 * the rotated bitmap to a Uri and passes that to onProfileImageSelected. The progress indicator is
 * shown first and hidden in finally, so it clears even when this fails.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldListUIUpdate
import com.jalrodex.android.utils.rotate
import com.jalrodex.android.utils.toUri
import kotlinx.coroutines.withContext

internal suspend fun FieldListViewModel.captureProfileImage(
    context: Context,
    uri: Uri
) {
    _uiUpdates.value = oneOff(FieldListUIUpdate.ShowProgressIndicator(true))
    try {
        // Runs on the IO dispatcher. The result is null when a stream cannot be opened, the image
        // cannot be decoded or rotation yields null, and nothing is then selected.
        val capturedFileUri = withContext(appDispatchers.io) {
            val stream = context.contentResolver.openInputStream(uri)
            stream?.use {
                // The EXIF stream is consumed, so the image is decoded from a fresh stream
                val rotation = ExifInterface(it).rotationDegrees
                it.close()

                val inputStream = context.contentResolver.openInputStream(uri)
                inputStream?.use { imageStream ->
                    val original = BitmapFactory.decodeStream(imageStream)
                    val rotated = original?.rotate(rotation)

                    rotated?.toUri(context)
                }
            }
        }
        capturedFileUri?.let { onProfileImageSelected(it) }
    } finally {
        _uiUpdates.value = oneOff(FieldListUIUpdate.ShowProgressIndicator(false))
    }
}
