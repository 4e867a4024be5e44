package com.jalrodex.android.utils

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import coil.Coil
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.transform.CircleCropTransformation

import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.fields.model.ErrorUIModel
import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.taskcollection.ALPHA_100
import com.jalrodex.android.ui.home.taskcollection.ALPHA_35

import java.lang.ref.WeakReference
import java.util.IllegalFormatException
import java.util.WeakHashMap

/**
 * Hooks up the OnLongClickListener for long clicking View
 * @param block Runnable to run on long click event
 */
@BindingAdapter("bind:onLongClick")
fun View.onLongClick(block: Runnable) =
    setOnLongClickListener {
        block.run()
        // Returning true marks the long click as consumed.
        true
    }

/**
 * Toggles the LinkMovementMethod set on the native TextView.
 * Sets using the MovementMethod.
 * @param hasMovementMethod Whether or not to apply the [LinkMovementMethod]
 */
@BindingAdapter("bind:movementMethod")
fun TextView.setLinkMovementMethod(hasMovementMethod: Boolean) {
    movementMethod =
        if (hasMovementMethod) LinkMovementMethod.getInstance() else null
}

/**
 * Highlights [text] within the View's main text.
 * @param text [String] value to highlight within the view's text
 * @param highlightColor highlight color
 */
@BindingAdapter("bind:highlightText", "bind:highlightColor", requireAll = true)
fun TextView.highlightText(text: String, highlightColor: Int) {
    // This works on the text already in the view, so it must run after that text is bound. A later
    // text update replaces the highlighted text.
    this.text = this.text.toString().getHighlightedText(
        highlightText = text,
        highlightColor = highlightColor
    )
}

/**
 * Set any [TextUIModel] to this view.
 * @param textModel [TextUIModel] If null the content will be set to null
 */
@BindingAdapter("bind:textModel")
fun TextView.setTextModel(textModel: TextUIModel?) {
    try {
        // A null model clears the text.
        text = textModel?.resolve(context)
    } catch (e: IllegalFormatException) {
        handleException(textModel, e)
    }
}

/**
 * Set any [TextUIModel] with HTML tags to this view.
 * @param textModel [TextUIModel] translated Html string
 */
@BindingAdapter(value = ["bind:htmlModel"])
fun TextView.setHtmlModel(textModel: TextUIModel?) {
    try {
        // A null model shows empty text rather than null.
        text = Html.fromHtml(textModel?.resolve(context) ?: "")
    } catch (e: IllegalFormatException) {
        handleException(textModel, e)
    }
}

// The error watcher currently attached to each edit text, so that a rebind replaces it.
private val errorWatchers = WeakHashMap<TextView, WeakReference<TextWatcher>>()

@BindingAdapter("bind:error")
fun TextInputLayout.setError(model: ErrorUIModel?) {
    // This is null when there is no model or no edit text to watch. A format failure never reaches
    // the null check below, because it is rethrown.
    val listener = model?.let { absoluteModel ->
        try {
            error = absoluteModel.message.resolve(context)
            // The resolved text is assigned even for an empty message, but the error area is only
            // turned on for a non-empty one.
            isErrorEnabled = absoluteModel.message !is TextUIModel.Empty
            (editText as? TextView?)?.let { view ->
                object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // no op
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // no op
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // The error clears only once the field holds non-blank text that is not
                        // one of the exempted strings. Blank input or an exempted value keeps the
                        // error shown.
                        if (error != null) if (s.isNullOrBlank().not()) if (absoluteModel.exemptedStrings.contains(
                                s.toString()
                            )
                                .not()
                        ) {
                            error = null
                            isErrorEnabled = false
                        }
                    }

                }.also {
                    errorWatchers.put(view, WeakReference(it))?.get()
                        ?.let(view::removeTextChangedListener)
                    view.addTextChangedListener(it)
                }
            }
        } catch (e: IllegalFormatException) {
            handleException(absoluteModel.message, e)
        }
    }
    // no model or no edit text to watch: clear the error
    if (listener == null) {
        error = null
        isErrorEnabled = false
    }
}

@BindingAdapter("bind:hintTextModel")
fun TextInputLayout.setHintTextModel(textModel: TextUIModel?) {
    try {
        // A null model leaves an empty hint.
        hint = textModel?.resolve(context) ?: ""
    } catch (e: IllegalFormatException) {
        handleException(textModel, e)
    }
}

@BindingAdapter("bind:toggleStroke")
fun TextInputLayout.toggleStroke(
    isEnabled: Boolean
) {
    boxStrokeWidth = if (isEnabled) {
        context.resources.getDimensionPixelSize(R.dimen.view_stroke_1)
    } else {
        context.resources.getDimensionPixelSize(R.dimen.view_stroke_none)
    }
}

/**
 * Prints the resource key of the failing [TextUIModel], if any, then rethrows [e].
 */
@Suppress("HardCodedStringLiteral")
private fun handleException(textModel: TextUIModel?, e: IllegalFormatException) {
    // The resource name is found by matching the id against the values of the R.string fields. It
    // is used only for the log line, and a miss leaves the key null so nothing is printed.
    val key: String? = when (textModel) {
        is TextUIModel.Resource -> R.string::class.java
            .declaredFields
            .find { it.getInt(null) == textModel.value }
            ?.name
        is TextUIModel.Plural -> R.string::class.java
            .declaredFields
            .find { it.getInt(null) == textModel.value }
            ?.name
        else -> null
    }
    key?.run { System.err.println("Error resolving TextUIModel with key $key") }
    // The exception is always rethrown, so a bad format string still fails the binding.
    throw e
}

/**
 * Attempts to load each of the profile image uris in turn, falling back to the next one on error.
 * If no image can be loaded, finally falls back to the generated placeholder.
 * @param profileImage [ProfileImageUIModel.uris]
 */
@BindingAdapter(value = ["bind:profileImage"])
fun ImageView.setProfileImage(profileImage: ProfileImageUIModel) {
    // One initials bitmap is built up front and reused as the error image for every attempt and as
    // the final image.
    val textBitmap: Bitmap = textToImage(
        context = context,
        imageSizePx = context.resources.getDimensionPixelSize(profileImage.imageSize),
        textAppearance = R.style.TextAppearance_Jalrodex_Body1,
        text = profileImage.initials,
        textColor = ContextCompat.getColor(context, R.color.color_white),
        backgroundColor = ContextCompat.getColor(context, R.color.color_profile_bg),
        silhouetteRes = R.drawable.ic_person
    )

    tryProfileImage(
        view = this,
        profileImage = profileImage,
        index = 0,
        placeholder = BitmapDrawable(context.resources, textBitmap)
    )
}

/**
 * Recursively try to set a profile image. If all images fail to be applied
 * fall back to the placeholder
 * @param view itself
 * @param profileImage [ProfileImageUIModel] holds the list of image options
 * @param index current index in the list of [ProfileImageUIModel.uris]
 * @param placeholder placeholder image generated from the profile's initials
 */
private fun tryProfileImage(
    view: ImageView,
    profileImage: ProfileImageUIModel,
    index: Int,
    placeholder: BitmapDrawable
) {
    // Each failed load calls this again with the next index. An empty list, or running past the
    // last uri, falls through to the placeholder.
    if (index < profileImage.uris.size) {
        val uri = profileImage.uris[index]
        val imageLoader = Coil.imageLoader(view.context)
        ImageRequest.Builder(view.context)
            .data(uri)
            .target(view)
            .listener(object : ImageRequest.Listener {
                override fun onError(request: ImageRequest, throwable: Throwable) {
                    // The placeholder set as the error drawable is shown while the next uri is
                    // being tried.
                    tryProfileImage(view, profileImage, index + 1, placeholder)
                }

                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    // This records which uri finally loaded.
                    profileImage.finalLoadedImage = profileImage.uris[index]
                }
            })
            .error(placeholder)
            .transformations(CircleCropTransformation())
            .build().run(imageLoader::enqueue)
    } else {
        // This is reached after every uri has failed, or straight away when there are none.
        Coil.imageLoader(view.context)
            .enqueue(
                ImageRequest.Builder(view.context)
                    .data(placeholder)
                    .target(view)
                    .build()
            )
    }
}

@BindingAdapter("bind:strikeThru")
fun View.setStrikeThru(
    strikeThru: Boolean
) = when (this) {
    is TextView -> paintFlags = if (strikeThru) {
        // OR sets only the strike-through bit and keeps the other paint flags.
        paintFlags or STRIKE_THRU_TEXT_FLAG
    } else {
        // AND with the inverted flag clears only the strike-through bit.
        paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
    }
    is TextInputEditText -> paintFlags = if (strikeThru) {
        paintFlags or STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
    }
    else -> Unit
}

/**
 * With requireAll false, an unbound attribute arrives as false.
 */
@BindingAdapter(value = ["bind:isComplete", "bind:isCancelled"], requireAll = false)
fun View.setIsComplete(
    isComplete: Boolean,
    isCancelled: Boolean,
) {
    val doStrike = isComplete || isCancelled
    setStrikeThru(doStrike)
    // set the alpha for the disabled look
    alpha = if (isCancelled) {
        // A cancelled item is dimmed to 35% opacity; complete or open items stay fully opaque.
        ALPHA_35
    } else {
        ALPHA_100
    }
    // if proper type update states
    if (this is MaterialCheckBox) {
        // A cancelled checkbox cannot be toggled, and its checked state follows isComplete.
        isEnabled = !isCancelled
        isClickable = !isCancelled
        isChecked = isComplete
    }
}

@BindingAdapter("bind:applyTint")
fun View.applyTint(@ColorInt color: Int) = when (this) {
    is MaterialCheckBox -> buttonTintList = getCheckedColorStates(this.context, color)
    is ImageView -> setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    is TextInputLayout -> {
        this.boxStrokeColor = color
        // The hint takes the color only in the focused state.
        this.hintTextColor = getFocusedColorStates(this.context, color)
    }
    is TextInputEditText -> setLinkTextColor(color)
    is TextView -> setTextColor(color)
    else -> Unit
}

@BindingAdapter("bind:setBackground")
fun View.setBackground(@ColorInt color: Int) = when (this) {
    is ImageView -> backgroundTintList = ColorStateList.valueOf(color)
    else -> setBackgroundColor(color)
}

@BindingAdapter("bind:layoutHeight")
fun View.setLayoutHeight(height: Float) {
    // -1 means wrap content; any other value is truncated to whole pixels, e.g. 48.7 gives 48. A
    // view without layout params is left unchanged.
    layoutParams?.height = if (height == -1F) LayoutParams.WRAP_CONTENT else height.toInt()
}

@BindingAdapter("bind:setBackgroundColorRes")
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    val color = ContextCompat.getColor(context, colorRes)
    when (this) {
        is ImageView -> backgroundTintList = ColorStateList.valueOf(color)
        else -> setBackgroundColor(color)
    }
}

@BindingAdapter("bind:setDrawable")
fun ImageView.setDrawable(@DrawableRes drawable: Int) =
    setImageResource(drawable)

@BindingAdapter("bind:ripple")
fun View.ripple(enabled: Boolean) {
    if (enabled) {
        val outValue = TypedValue()
        // Resolving references yields the resource id of the theme's selectable background
        // drawable.
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
    } else {
        foreground = null
    }
}

@BindingAdapter("bind:colorIndicator")
fun View.colorIndicator(color: String?) {
    // Color.parseColor throws on an unparsable string. A null color leaves the background
    // unchanged.
    color?.let(Color::parseColor)
        ?.run(this::setBackground)
}

@BindingAdapter("bind:toggleVisibility")
fun View.toggleVisibility(show: Boolean) {
    // GONE also removes the view from layout, unlike INVISIBLE.
    visibility = if (show) View.VISIBLE else View.GONE
}
