package com.jalrodex.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * Renders given [text] or [silhouetteRes] onto background with a given [imageSizePx]
 *
 * @param context [Context] used to resolve styles and drawables
 * @param imageSizePx The size of the created picture
 * @param textAppearance The [TextAppearance] used by the text painter
 * @param text The text used to generate the picture if specified (and not blank)
 * @param textColor The text color used by the painter
 * @param backgroundColor The background color
 * @param silhouetteRes Resource id for a silhouette image. Used when [text] is blank.
 * @return a [Bitmap] containing the generated picture
 */
fun textToImage(
    context: Context,
    imageSizePx: Int,
    @StyleRes textAppearance: Int,
    text: String,
    @ColorInt textColor: Int,
    @ColorInt backgroundColor: Int,
    @DrawableRes silhouetteRes: Int?
): Bitmap {

    val painter = TextPainterHelper.getTextPainter(context, textColor, textAppearance)

    val paint = Paint().apply {
        isAntiAlias = true
    }
    // The picture is square, with both sides equal to imageSizePx.
    val canvasDrawingRect = Rect(0, 0, imageSizePx, imageSizePx)

    paint.color = Color.TRANSPARENT

    val b =
        Bitmap.createBitmap(canvasDrawingRect.width(), canvasDrawingRect.height(), Bitmap.Config.ARGB_8888)

    val canvas = Canvas(b)
    canvas.drawRect(canvasDrawingRect, paint)

    paint.color = backgroundColor


    // The text box is centred in the square. Its width is the measured text width and its height
    // is descent minus ascent. For size 100 and a text width of 40, left becomes 30.
    val textDrawingRect = RectF(canvasDrawingRect)
    textDrawingRect.right = painter.measureText(text)
    textDrawingRect.bottom = painter.descent() - painter.ascent()
    textDrawingRect.left += (canvasDrawingRect.width() - textDrawingRect.right) / 2.0f
    textDrawingRect.top += (canvasDrawingRect.height() - textDrawingRect.bottom) / 2.0f

    val actualRadius = imageSizePx.toFloat() / 2
    // The background is a circle of diameter imageSizePx, centred in the square.
    canvas.drawCircle(actualRadius, actualRadius, actualRadius, paint)
    when {
        // Text wins over the silhouette, which is drawn only when the text is blank. With neither,
        // only the circle is drawn. drawText takes a baseline, so subtracting the negative ascent
        // moves it below the box top.
        text.isNotBlank() -> canvas.drawText(
            text,
            textDrawingRect.left,
            textDrawingRect.top - painter.ascent(),
            painter
        )
        silhouetteRes != null -> {
            // The !! throws if the drawable resource cannot be resolved.
            val silhouette = AppCompatResources.getDrawable(context, silhouetteRes)!!.let {
                DrawableCompat.wrap(it).apply {
                    // Tinting with textColor gives the silhouette the same colour the text would
                    // have.
                    setTint(textColor)
                }
            }
            val drawable = silhouette.toBitmap()
            canvas.drawBitmap(
                drawable,
                textDrawingRect.left - (silhouette.intrinsicWidth/2),
                (imageSizePx - silhouette.intrinsicHeight) / 2f,
                painter
            )
        }
    }

    return b
}
