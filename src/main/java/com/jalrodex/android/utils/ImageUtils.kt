/*
 * Converts bitmaps to file Uris in the app cache directory and rotates bitmaps. It also creates
 * FileProvider Uris for new cache files that can receive incoming images.
 */
package com.jalrodex.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/** Convert bitmap to uri for processing */
fun Bitmap.toUri(context: Context): Uri {
    // Every call writes to the same file name, so each call overwrites the previous image.
    val imagePath = File(context.cacheDir, "temp-profile-image")
    imagePath.createNewFile()
    // PNG is lossless, so the quality value of 100 has no effect on the output.
    val bytes = ByteArrayOutputStream().apply { compress(Bitmap.CompressFormat.PNG, 100, this) }
    FileOutputStream(imagePath).apply {
        write(bytes.toByteArray())
        flush()
        close()
    }
    return Uri.fromFile(imagePath)
}

/** Rotate image by given degree */
fun Bitmap.rotate(rotation: Int): Bitmap {
    val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
    // The whole bitmap is redrawn through the matrix, and filtering set to true smooths the pixels
    // at angles that are not right angles.
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
}

/** Create a file uri to store an incomming image */
fun Context.createFileUri(): Uri =
        File(this.cacheDir, "${System.currentTimeMillis()}.jpg")
            .let { FileProvider.getUriForFile(this, "${this.packageName}.provider", it) }
