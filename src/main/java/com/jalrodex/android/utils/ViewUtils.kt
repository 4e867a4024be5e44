/*
 * Extension functions and helpers for Android views: swipe-to-delete and scroll-then-act on lists,
 * case-insensitive text highlighting, tinting, error clearing, inflation, badges, two-state color
 * lists, showing the keyboard and replacing text watchers. Most helpers stand alone. State that
 * must outlive a call is kept in view tags: the RecyclerView's plain tag holds its current padding
 * decoration, and the tag keyed by R.integer.tag_text_watcher holds the EditText's current
 * watcher. This lets each later call remove what the earlier one added. The checked, focused and
 * selected builders all end in getColorStates, which pairs the first state set with the given
 * color and the second with a resolved resource color.
 */
package com.jalrodex.android.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.iterator
import androidx.core.view.postDelayed
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.util.SwipeToDeleteCallback

/**
 * Attaches a new ItemTouchHelper built on SwipeToDeleteCallback to this list. A completed swipe
 * reports the holder's bindingAdapterPosition to onSwipedCallback, and a null callback makes the
 * swipe report nothing.
 */
fun RecyclerView.setOnDeleteSwipeListener(onSwipedCallback: ((Int) -> Unit)?, canDelete: ((ViewHolder) -> Boolean)?) {
    val callback = object : SwipeToDeleteCallback(context) {
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            onSwipedCallback?.invoke(viewHolder.bindingAdapterPosition)
        }

        // Returning 0 disables both drag and swipe for this holder, so canDelete decides per item.
        // A null canDelete leaves every item on the parent's flags.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            return if (canDelete != null) {
                if (canDelete(viewHolder)) {
                    super.getMovementFlags(recyclerView, viewHolder)
                } else {
                    0
                }
            } else {
                super.getMovementFlags(recyclerView, viewHolder)
            }
        }
    }
    val itemTouchHelper = ItemTouchHelper(callback)
    itemTouchHelper.attachToRecyclerView(this)
}

/**
 * recyclerView.ensureItemVisibleAndRun(0) { view ->
 *     Log.d("TAG", view.name.text.toString())
 * }
 */
fun RecyclerView.ensureItemVisibleAndRun(adapterPosition: Int, run: (View) -> Unit) {
    // Negative positions such as NO_POSITION return without posting anything.
    if (adapterPosition < 0) {
        return // fail fast
    }

    // The lookup runs in a post so pending layout happens first. findViewByPosition returns null
    // for a position that is not laid out, and that leads to the scroll path.
    post {
        val item = layoutManager?.findViewByPosition(adapterPosition)
        if (item != null) {
            run(item)
        } else {
            smoothScrollToPosition(adapterPosition)

            // Waits for the scroll to reach SCROLL_STATE_IDLE, runs the action once if the view is
            // now laid out, and removes itself either way. If the view is still missing at that
            // point, run is never called.
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        this@ensureItemVisibleAndRun.layoutManager?.findViewByPosition(adapterPosition)?.let {
                            run(it)
                        }

                        this@ensureItemVisibleAndRun.removeOnScrollListener(this)
                    }
                }
            })
        }
    }
}

/**
 * Only the first case-insensitive match is spanned, found by comparing lowercased copies. For
 * example, "Hello World" with "world" matches at index 6 and spans 6 to 11. A null or empty
 * highlightText, or no match, returns the text with no spans.
 */
fun String.getHighlightedText(
        highlightText: String? = null,
        @ColorInt highlightColor: Int,
        highlightForeground: Boolean = false
): SpannableString {
    val string = SpannableString(this)
    val highlightIndex = if (highlightText.isNullOrEmpty()) -1 else this.toLowerCase().indexOf(highlightText.toLowerCase())
    if (!highlightText.isNullOrEmpty() && highlightIndex >= 0) {
        val colorSpan = if (highlightForeground) {
            ForegroundColorSpan(highlightColor)
        } else {
            BackgroundColorSpan(highlightColor)
        }
        string.setSpan(colorSpan, highlightIndex,
                (highlightIndex + highlightText.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return string
}

@ColorInt
fun MenuItem.applyIconTint(color: Int) {
    // The tint is set on the item's current icon drawable, which is then set back on the item.
    val iconDrawable = icon
    DrawableCompat.setTint(iconDrawable, color)
    icon = iconDrawable
}

/**
 * Iterates the items directly in this menu and tints each one's icon.
 */
fun Menu.applyIconTint(color: Int) = iterator().forEach { it.applyIconTint(color) }
fun TextInputLayout.clearErrorOnTextChange() {
    // Does nothing if the layout has no EditText. The error is cleared only when the field holds
    // text, so deleting back to empty leaves a shown error in place.
    editText?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            if (editable.toString().isNotEmpty()) {
                clearError()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, offset: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, start: Int, offset: Int, count: Int) {}
    })
}

fun TextInputLayout.clearError() {
    // Turns error display off and drops the message.
    setErrorEnabled(false)
    error = null
}

fun TabLayout.Tab.setColor(@ColorRes colorRes: Int) {
    // Falls back to color_primary when colorRes cannot be resolved.
    val color = try {
        ContextCompat.getColor(view.context, colorRes)
    } catch (e: Resources.NotFoundException) {
        ContextCompat.getColor(view.context, R.color.color_primary)
    }
    icon.applyColorFilter(color)
}

fun TextView.setDrawableStart(@DrawableRes drawableRes: Int, @ColorInt colorInt: Int) {
    // A drawable that cannot be loaded leaves the view unchanged. SRC_ATOP paints colorInt only
    // over the drawable's own pixels, and the top, end and bottom compound drawables are cleared.
    val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return
    drawable.colorFilter = PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

/**
 * This group supplies layout params. The binding's root is attached to it only when attachToParent
 * is true.
 */
fun <T : ViewDataBinding> ViewGroup.inflateBinding(layoutId: Int, attachToParent: Boolean = false): T =
    DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, this, attachToParent)

/**
 * Only one decoration is tracked, through the view's plain tag, so any other value stored in that
 * tag is replaced.
 */
fun RecyclerView.setPaddingDecoration(topPaddingPx: Int?, bottomPaddingPx: Int?) {
    // Remove old decoration and store the new one
    (tag as? VerticalPaddingDecoration)?.let { oldDecoration ->
        removeItemDecoration(oldDecoration)
    }
    // The item count is read lazily whenever the decoration asks for it, so an adapter must be set
    // by then or the !! throws.
    val spacer = { adapter!!.itemCount }
    val newDecoration = VerticalPaddingDecoration(spacer, topPaddingPx, bottomPaddingPx)
    addItemDecoration(newDecoration)
    tag = newDecoration
}

private const val DefaultItemAddRemoveAnimationDelayMs = 500L

/**
 * Enables item animations after a short delay, or disables them immediately.
 */
fun RecyclerView.setItemAnimationEnabled(enabled: Boolean) {
    // Enabling waits 500 ms, so changes dispatched in that window are not animated. Disabling
    // takes effect at once.
    if (enabled) {
        postDelayed(DefaultItemAddRemoveAnimationDelayMs) { itemAnimator = DefaultItemAnimator() }
    } else {
        itemAnimator = null
    }
}

fun TabLayout.Tab.createUpdateBadge(@ColorInt color: Int, count: Int) {
    // The negated padding_default shifts the badge horizontally. The badge is visible only for a
    // positive count, so a count of 0 hides it while still storing the number.
    val badgeMargin = -view.context.resources.getDimensionPixelSize(R.dimen.padding_default)
    orCreateBadge.apply {
        setBackgroundColor(color)
        number = count
        badgeGravity = BadgeDrawable.TOP_END
        isVisible = count > 0
        horizontalOffset = badgeMargin
    }
}

fun getCheckedColorStates(
        context: Context,
        @ColorInt checkedColor: Int,
        @ColorRes uncheckedColorRes: Int = R.color.color_black_600
): ColorStateList {
    // ColorStateList uses the first state set that matches, and the negated attribute matches when
    // that state is absent. Checked therefore maps to checkedColor and every other case to the
    // unchecked resource.
    val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
    )
    return getColorStates(context, states, checkedColor, uncheckedColorRes)
}

fun getFocusedColorStates(
        context: Context,
        @ColorInt focusedColor: Int,
        @ColorRes unfocusedColorRes: Int = R.color.color_black_600
): ColorStateList {
    val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(-android.R.attr.state_focused)
    )
    return getColorStates(context, states, focusedColor, unfocusedColorRes)
}

fun getSelectedColorStates(
        context: Context,
        @ColorInt selectedColor: Int,
        @ColorRes unselectedColorRes: Int
): ColorStateList {
    val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
    )
    return getColorStates(context, states, selectedColor, unselectedColorRes)
}

/**
 * states is expected to hold two sets in order. The first maps to enabledColor and the second to
 * the resolved disabledColor, whatever state the sets describe.
 */
fun getColorStates(
        context: Context, states: Array<IntArray>,
        @ColorInt enabledColor: Int, @ColorRes disabledColor: Int
): ColorStateList {
    val colorDisabled = ContextCompat.getColor(context, disabledColor)
    val colors = intArrayOf(enabledColor, colorDisabled)
    return ColorStateList(states, colors)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> ViewGroup.inflate(resource: Int, attachToRoot: Boolean = false) = LayoutInflater.from(context).inflate(resource, this, attachToRoot) as T

/**
 * Inflates with this group's layout params, appends the child as the last view and returns it.
 */
fun ViewGroup.add(resource: Int): View = LayoutInflater.from(context).inflate(resource, this, false).also { addView(it) }

fun EditText.focusAndShowKeyboard() {
    fun showTheKeyboardNow(editText: EditText) {
        // The keyboard is requested only if the field still holds focus, and the request is posted
        // to a later loop turn.
        if (editText.isFocused) {
            editText.post {
                editText.context.getSystemService(InputMethodManager::class.java)
                        .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
    requestFocus()
    if (hasWindowFocus()) {
        showTheKeyboardNow(this)
    } else {
        // Waits until the window gains focus before showing the keyboard. Focus-loss events are
        // ignored and keep the listener registered.
        viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    showTheKeyboardNow(this@focusAndShowKeyboard)
                    // It's very important to remove this listener once we are done.
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

@ColorRes
fun colorIntToCDataHexColor(@ColorInt colorRes: Int) = "#%06X".format(0xFFFFFF and colorRes)

fun ViewPager2.enforceSingleScrollDirection() {
    // The same enforcer instance is registered as both a touch listener and a scroll listener on
    // the pager's inner RecyclerView.
    val enforcer = VerticalScrollDirectionEnforcer(context)
    recyclerView.addOnItemTouchListener(enforcer)
    recyclerView.addOnScrollListener(enforcer)
}

/**
 * Takes the pager's first child as its RecyclerView. The cast throws if that child is something
 * else.
 */
private val ViewPager2.recyclerView: RecyclerView
    get() = getChildAt(0) as RecyclerView

/**
 * Removes the watcher stored by an earlier call, so repeated calls do not stack watchers. Because
 * setText runs before the new watcher is added, onTextChange is not called for this programmatic
 * text, only for later edits. The new watcher is stored under the same tag for the next call.
 */
inline fun EditText.setTextAndObserve(text: String?, crossinline onTextChange: (String) -> Unit) {
    (getTag(R.integer.tag_text_watcher) as? TextWatcher)?.let(this::removeTextChangedListener)

    setText(text)
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            onTextChange(s.toString())
        }
    }.also { textWatcher -> setTag(R.integer.tag_text_watcher, textWatcher) })
}
