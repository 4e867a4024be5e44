/*
 * A search bar that inflates its own layout and reports user actions through a Callbacks object.
 * init wires every button and keyboard listener, so until it runs those controls do nothing.
 * enableSearch slides the container in and focuses the field. disableSearch slides the container
 * out, then hides it and clears the text. Around every programmatic text change, the text watcher
 * is detached and a new one attached, so only edits made while the field has focus reach
 * onSearchInput.
 */
package com.jalrodex.android.ui.base.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.jalrodex.android.R
import com.selderen.dev.androidutils.ext.animate
import com.selderen.dev.androidutils.ext.isVisible
import com.selderen.dev.androidutils.ext.toggleVisibility
import com.jalrodex.android.utils.focusAndShowKeyboard
import kotlinx.android.synthetic.main.search_view.view.*
import java.util.Locale

class SearchView : FrameLayout {
    private var callback: Callbacks? = null
    /**
     * The watcher currently attached to search_et, kept so it can be removed before the next
     * programmatic setText. It is null after disableSearch until setSearchTextSafely runs again.
     */
    private var textChangeListener: TextWatcher? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.search_view, this)
    }

    fun applyTint(color: Int) {
        search_underline.setBackgroundColor(color)
        clear_search_tv.setTextColor(color)
    }

    /**
     * Uses color_primary as the default tint.
     */
    fun init(callback: Callbacks) {
        init(
            ContextCompat.getColor(context, R.color.color_primary),
            callback
        )
    }

    fun init(color: Int, callback: Callbacks) {
        this.callback = callback

        applyTint(color)

        // Back both closes and clears, and reports both as one callback.
        back_btn.setOnClickListener {
            disableSearch()
            setSearchTextSafely(null)
            callback.onSearchClearAndClose()
        }

        // With empty text, close shuts the bar. With text present, it only clears the text and
        // leaves the bar open.
        close_btn.setOnClickListener {
            val isResetAction = search_et.text.isNullOrEmpty()

            if (isResetAction) {
                disableSearch()
                callback.onSearchClose()
            } else {
                setSearchTextSafely(null)
                callback.onSearchClear()
            }
        }

        clear_search_tv.setOnClickListener {
            setSearchTextSafely(null)
            callback.onSearchClear()
        }

        // Only the IME search action is consumed. Returning false for other actions leaves them to
        // default handling. The query is lowercased with the US locale and trimmed, so " Foo "
        // becomes "foo".
        search_et.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = search_et.context.getSystemService(InputMethodManager::class.java)
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                val query = v?.text.toString().toLowerCase(Locale.US).trim()

                callback.onKeyboardSearchAction(query)
                true
            } else false
        }
    }

    fun enableSearch() {
        // Does nothing when already visible. Otherwise it clears the text first, which also
        // installs a fresh watcher. Focus and the keyboard come in the block passed to animate.
        if (!search_container.isVisible()) {
            setSearchTextSafely(null)

            val animationDuration = context.resources
                .getInteger(android.R.integer.config_shortAnimTime)
                .toLong()
            search_container.toggleVisibility(true)
            search_container.animate(
                R.anim.search_view_slide_in,
                FastOutSlowInInterpolator(),
                animationDuration
            ) {
                search_et.focusAndShowKeyboard()
            }
        }
    }

    fun disableSearch() {
        // The watcher is removed before the block clears the text, so that clearing is never
        // reported as input.
        textChangeListener?.let { listener ->
            search_et.removeTextChangedListener(listener)
        }

        textChangeListener = null

        val animationDuration = context.resources
            .getInteger(android.R.integer.config_shortAnimTime)
            .toLong()
        search_container.animate(
            R.anim.search_view_slide_out,
            FastOutSlowInInterpolator(),
            animationDuration
        ) {
            search_container.toggleVisibility(false)
            search_et.setText(null)
        }
    }

    fun isSearchEnabled() = search_container.visibility == View.VISIBLE

    fun setEmptyViewVisibility(isVisible: Boolean) {
        // The message embeds the field's current text as it is, untrimmed.
        val query = search_et.text.toString()
        search_empty_tv.text = context.getString(
            R.string.search_objects_content_query_not_match,
            query
        )
        search_empty_view.toggleVisibility(isVisible)
    }

    /**
     * Removing the old watcher before setText keeps the programmatic change from reaching
     * onSearchInput. The new watcher also reports only while search_et has focus.
     */
    private fun setSearchTextSafely(text: String?) {
        textChangeListener?.let { listener ->
            search_et.removeTextChangedListener(listener)
        }
        search_et.setText(text)
        val listener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (search_et.isFocused) {
                    callback?.onSearchInput(s.toString().trim())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }

        search_et.addTextChangedListener(listener)

        textChangeListener = listener
    }

    /**
     * onSearchClear leaves the bar open. onSearchClose and onSearchClearAndClose follow a
     * disableSearch call.
     */
    interface Callbacks {
        fun onKeyboardSearchAction(searchQuery: String)
        fun onSearchClear()
        fun onSearchClearAndClose()
        fun onSearchClose()
        fun onSearchInput(searchQuery: String)
    }
}
