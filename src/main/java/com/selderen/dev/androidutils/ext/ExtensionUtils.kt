/*
 * Extensions and top-level helpers for Android work: keyboard control, stream and raw-resource
 * reading, Gson parsing, US phone number formatting, HTML to plain text, random strings, web URI
 * fixing, JPEG copies of content images, and delayed UI work. The functions are independent and
 * keep no mutable state.
 */
package com.selderen.dev.androidutils.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.telephony.PhoneNumberUtils
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.text.Regex

// Falls back to a new view when nothing has focus
fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    var view = currentFocus
    if (view == null) view = View(this)
    // The view is non-null by now, so the !! never throws.
    imm.hideSoftInputFromWindow(view!!.windowToken, 0)
}

// Toggles the soft keyboard so it shows after actions that hid it
fun Activity.forceShowKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

@Throws(IOException::class)
fun File.copyInputStreamToFile(inputStream: InputStream) {
    // outputStream() truncates any existing content, and use closes only the output, so the caller
    // still owns inputStream.
    this.outputStream().use { fileOut ->
        inputStream.copyTo(fileOut)
    }
}

/**
 * The reified T lets the TypeToken keep generic arguments such as List<Foo> for Gson.
 */
inline fun <reified T> Gson.fromStringJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)

/**
 * A null receiver gives null; the reader is closed after the whole resource is read as UTF-8 text.
 */
fun Resources?.getRawFileAsString(id: Int): String? = this?.openRawResource(id)?.bufferedReader().use { it?.readText() }

fun Resources?.getRawFileAsInputStream(id: Int): InputStream? = this?.openRawResource(id)

private val US_PHONE_NUMBER_REGEX = Regex("(\\d{3})(\\d{3})(\\d+)")

/**
 * Example: "+15551234567" loses "+" and then "1", and "5551234567" becomes "(555) 123-4567". Fewer
 * than seven contiguous digits leave the stripped text unchanged.
 */
fun String.formatPhoneNumberUS() : String {
    var replaced = this
    if (replaced.startsWith("+")) replaced = replaced.substring(1)
    if (replaced.startsWith("1")) replaced = replaced.substring(1)
    return replaced.replaceFirst(US_PHONE_NUMBER_REGEX, "($1) $2-$3")
}

fun String?.parseHtml() : String? =
        if (this == null)
            null
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
        else
            Html.fromHtml(this).toString()


fun String.normalizePhoneNumber() : String {
    // normalizeNumber keeps digits and a leading plus. "1 (555) 123-4567" and "555-123-4567" both
    // become "+15551234567", while "+15551234567" stays as it is.
    var replacedNumber = PhoneNumberUtils.normalizeNumber(this)
    if (replacedNumber.startsWith("1")) {
        replacedNumber = replacedNumber.substring(1)
    }
    return if (replacedNumber.startsWith("+1")) replacedNumber
    else "+1$replacedNumber"
}

/**
 * Each character is drawn from 62 letters and digits; length 0 gives "".
 */
fun randomAlphaNumericString(length: Int = 16): String {
    val ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    val random = Random()
    val builder = StringBuilder(length)
    for (i in 0 until length) {
        builder.append(ALPHA_NUMERIC_STRING[random.nextInt(ALPHA_NUMERIC_STRING.length)])
    }
    return builder.toString()
}

@Throws(NullPointerException::class)
fun String.parseWebUri(): Uri {
    val uri = StringBuilder()
    // Input matching no branch is parsed as it is.
    when {
        startsWith("www") -> uri.append("https://").append(this)
        startsWith("http:") -> uri.append("https://").append(substring(7))
        startsWith("https://") -> uri.append(this)
        else -> uri.append(this)
    }
    return Uri.parse(uri.toString())
}

/**
 * A null Uri gives null. Otherwise the image is decoded at full size and a landscape bitmap is
 * rotated, so 4000x3000 becomes 3000x4000. It is then written as JPEG at the given quality.
 * Undecodable input still gets an empty temp file returned.
 */
@Throws(IOException::class)
fun Uri?.createTempJpgFile(context: Context, quality: Int): File? {
    this?.let {
        val imageFileName = "JPEG_${Date().time}_"
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val inputStream = context.contentResolver.openInputStream(it)

        val options = BitmapFactory.Options()
        options.inSampleSize = 1

        var bm: Bitmap? = null
        val realImage = inputStream.use { stream -> BitmapFactory.decodeStream(stream, null, options) }
        if (realImage != null) {
            // Landscape images are rotated to portrait
            if (realImage.width > realImage.height) {
                val matrix = Matrix()
                matrix.postRotate(90F)
                bm = Bitmap.createBitmap(realImage, 0, 0, realImage.width, realImage.height, matrix, true)
            } else {
                bm = Bitmap.createBitmap(realImage)
            }
        }
        // A null storageDir makes createTempFile use the system temp directory.
        val newFile = File.createTempFile(imageFileName,".jpg", storageDir)
        val ostream = FileOutputStream(newFile)
        try {
            bm?.compress(Bitmap.CompressFormat.JPEG, quality, ostream)
        } finally {
            ostream.close()
        }
        inputStream?.close()
        return newFile
    }
    return null
}

// Returns the last path segment only when the uri's host matches, e.g. host = "www.youtube.com"
fun Uri?.getLastDecodedPathSegment(host: String?): String? =  if (this?.host?.toLowerCase(Locale.US) == host) this?.lastPathSegment else null

// Runs the block on the UI thread after the given delay
fun suspend(activity: Activity, delay: Long, block: () -> Unit) {
    // Handler() binds to the calling thread's Looper, so that thread needs one.
    Handler().postDelayed({ activity.runOnUiThread(block) }, delay)
}

/**
 * Bitwise OR for combining flags, e.g. 4 with 1 gives 5.
 */
infix fun Int.with(x: Int): Int = this.or(x)
