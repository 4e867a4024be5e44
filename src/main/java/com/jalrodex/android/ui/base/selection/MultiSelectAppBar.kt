/*
 * An app bar holding an inner toolbar for multi-select mode. It inflates its layout when created,
 * shows and hides itself with slide animations, and recolours the toolbar's title, menu items and
 * select-all icon. renderSelectorState drives it from a SelectorUIModel: Visible sets the title
 * and then shows the bar, and Hidden hides it. showSelectToolbar and hideSelectToolbar share the
 * isHiding flag, so a show call made during the slide-out cancels the pending hide. setTintColor
 * stores the colour that toggleAllSelected later uses when every item is selected.
 */
package com.jalrodex.android.ui.base.selection

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.appbar.AppBarLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.SelectorUIModel
import com.jalrodex.android.utils.applyColorFilter
import com.jalrodex.android.utils.applyIconTint
import com.selderen.dev.androidutils.ext.animate
import com.selderen.dev.androidutils.ext.isVisible
import com.selderen.dev.androidutils.ext.toggleVisibility

class MultiSelectAppBar(context: Context, attrs: AttributeSet) : AppBarLayout(context, attrs) {
    init {
        // This attaches the layout that holds R.id.inner_toolbar, which each method below looks up
        // with findViewById.
        inflate(context, R.layout.multi_select_appbar, this)
    }

    private val textEnabledColor = ContextCompat.getColor(
        context,
        R.color.color_on_surface
    )

    private val textDisabled = ContextCompat.getColor(
        context,
        R.color.color_text_disabled
    )

    private val iconEnabledColor = ContextCompat.getColor(
        context,
        R.color.color_toolbar_icon_tint
    )

    private val iconDisabledColor = ContextCompat.getColor(
        context,
        R.color.color_toolbar_icon_disabled
    )

    /**
     * Starts as the normal icon tint and is replaced by setTintColor; toggleAllSelected applies it
     * only when allSelected is true.
     */
    private var selectAllTint: Int = ContextCompat.getColor(
        context,
        R.color.color_toolbar_icon_tint
    )

    /**
     * True while the slide-out animation runs and the bar is still to be hidden at its end.
     */
    private var isHiding = false

    fun setMenu(@MenuRes menuResId: Int, tintDisabledItems: Boolean = false) {
        val toolbar = findViewById<Toolbar>(R.id.inner_toolbar)
        // Clearing first keeps items from piling up when setMenu is called more than once.
        toolbar.menu.clear()
        toolbar.inflateMenu(menuResId)
        // Titles are coloured from each item's enabled state at inflation only; later enable
        // changes go through toggleItem, which recolours the title again.
        if (tintDisabledItems) {
            val enabledColor = ContextCompat.getColor(toolbar.context, R.color.color_on_surface)
            val disabledColor = ContextCompat.getColor(toolbar.context, R.color.color_black_500)

            for (menuItem in toolbar.menu) {
                val spanText = SpannableString(menuItem.title.toString())
                val color = if (menuItem.isEnabled) enabledColor else disabledColor
                // The span covers the whole title, from 0 to its length.
                spanText.setSpan(ForegroundColorSpan(color), 0, spanText.length, 0)
                menuItem.title = spanText
            }
        }
    }

    fun setNavigationIcon(@DrawableRes iconRes: Int) {
        val toolbar = findViewById<Toolbar>(R.id.inner_toolbar)
        toolbar.navigationIcon = ContextCompat.getDrawable(context, iconRes)
    }

    fun setMenuItemClickListener(listener: Toolbar.OnMenuItemClickListener) {
        findViewById<Toolbar>(R.id.inner_toolbar).setOnMenuItemClickListener(listener)
    }

    fun setNavigationOnClickListener(listener: OnClickListener) {
        findViewById<Toolbar>(R.id.inner_toolbar).setNavigationOnClickListener(listener)
    }

    fun setTitle(title: TextUIModel) {
        val toolbar = findViewById<Toolbar>(R.id.inner_toolbar)
        toolbar.title = title.resolve(context)
    }

    fun toggleAllSelected(allSelected: Boolean) {
        val toolbar = findViewById<Toolbar>(R.id.inner_toolbar)
        val selectAllButton = toolbar.menu.findItem(R.id.menu_select_all)
        // Does nothing when the menu has no select-all item or that item has no icon.
        selectAllButton?.icon?.applyColorFilter(if (allSelected) selectAllTint else iconEnabledColor)
    }

    fun showSelectToolbar(
        allSelected: Boolean = false,
        @ColorInt selectAllEnabledColor: Int? = null
    ) {
        // If the bar is already visible and not sliding out, this returns before the tint step, so
        // the select-all colour is only set when the bar is shown. Use toggleAllSelected while it is open.
        if (visibility == VISIBLE && !isHiding) return

        val toolbar = findViewById<Toolbar>(R.id.inner_toolbar)
        // Only allSelected true together with a non-null colour picks that colour;
        // showSelectToolbar(true, null) or any call with allSelected false uses the standard
        // toolbar icon tint.
        toolbar.menu.findItem(R.id.menu_select_all)?.applyIconTint(
            if (allSelected && selectAllEnabledColor != null) {
                selectAllEnabledColor
            } else {
                toolbar.context.getColor(R.color.color_toolbar_icon_tint)
            }
        )
        if (isVisible() && !isHiding) return
        // Clearing the flag makes the end callback of a running slide-out skip hiding, so the bar
        // stays visible while it slides back in.
        isHiding = false

        // Uses the platform's medium animation time, the same duration hideSelectToolbar uses.
        val mAnimationDuration: Long = resources
            .getInteger(android.R.integer.config_mediumAnimTime)
            .toLong()
        toggleVisibility(true)
        animate(
            animationId = R.anim.search_view_slide_in,
            interpolator = FastOutSlowInInterpolator(),
            duration = mAnimationDuration
        )
    }

    fun hideSelectToolbar() {
        // A second call during a running slide-out passes this check and starts the slide-out
        // again.
        if (visibility != VISIBLE) return

        val mAnimationDuration: Long = resources
            .getInteger(android.R.integer.config_mediumAnimTime)
            .toLong()

        // The bar is hidden only when the slide-out ends. A show request during the animation
        // cancels the pending hide and slides the bar back in.
        isHiding = true
        animate(
            animationId = R.anim.search_view_slide_out,
            interpolator = FastOutSlowInInterpolator(),
            duration = mAnimationDuration,
            onEnd = {
                if (isHiding) {
                    isHiding = false
                    toggleVisibility(false)
                }
            }
        )
    }

    fun setTintColor(@ColorInt color: Int) {
        findViewById<Toolbar>(R.id.inner_toolbar).setTitleTextColor(color)
        // The stored colour only reaches the select-all icon on later toggleAllSelected calls; the
        // icon's current tint stays as it is.
        selectAllTint = color
    }

    fun setConfirmMenuItemColor(color: Int) {
        findViewById<Toolbar>(R.id.inner_toolbar).menu?.findItem(R.id.menu_confirm)
            ?.applyIconTint(color)
    }

    fun toggleItem(itemId: Int, isEnabled: Boolean) {
        val toolbar = findViewById<Toolbar>(R.id.inner_toolbar)
        // An id not in the menu returns without a change.
        val item = toolbar.menu.findItem(itemId) ?: return
        item.isEnabled = isEnabled
        val spanText = SpannableString(item.title.toString())
        val color = if (isEnabled) textEnabledColor else textDisabled
        spanText.setSpan(ForegroundColorSpan(color), 0, spanText.length, 0)
        item.title = spanText

        // Items without an icon get only the title colour and enabled state.
        if (item.icon != null) {
            item.applyIconTint(if (isEnabled) iconEnabledColor else iconDisabledColor)
        }
    }

    fun renderSelectorState(model: SelectorUIModel) {
        when (model) {
            is SelectorUIModel.Hidden -> hideSelectToolbar()
            is SelectorUIModel.Visible -> {
                // The title is set before the show call, so it still updates when
                // showSelectToolbar returns early because the bar is already open.
                setTitle(model.title)
                showSelectToolbar(model.allSelected, model.selectAllEnabledColor)
            }
        }
    }
}
