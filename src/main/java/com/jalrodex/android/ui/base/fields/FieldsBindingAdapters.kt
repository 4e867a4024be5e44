@file:JvmName("FieldsBindingAdaptersKt")

package com.jalrodex.android.ui.base.fields

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.widget.TextViewCompat
import androidx.databinding.BindingAdapter
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.utils.getHighlightedText
import com.jalrodex.android.utils.setIsComplete

/**
 * Fills a list row with one single-line text per field that has a value, the title first (in
 * bold) when [showTitle] is set. The first match of [searchQuery] in each text is highlighted,
 * and complete or cancelled rows are struck through.
 */
@BindingAdapter(
    value = ["bind:fields", "bind:showTitle", "bind:isComplete", "bind:isCancelled", "bind:searchQuery", "bind:highlightColor"],
    requireAll = false
)
fun LinearLayout.renderFields(
    fields: FieldsUIModel?,
    showTitle: Boolean,
    isComplete: Boolean,
    isCancelled: Boolean,
    searchQuery: String?,
    @ColorInt highlightColor: Int
) {
    removeAllViews()
    fields ?: return
    val title = if (showTitle) {
        when (fields) {
            is FieldsUIModel.WithFieldTitle -> fields.title?.value
            is FieldsUIModel.WithTextTitle -> fields.title.takeIf { it != TextUIModel.Empty }?.resolve(context)
        }
    } else {
        null
    }
    val texts = listOfNotNull(title?.takeIf { it.isNotEmpty() }) +
        fields.fields.mapNotNull { it.displayText()?.takeIf { text -> text.isNotEmpty() } }
    texts.forEachIndexed { index, text ->
        val row = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Jalrodex_Body1)
            if (index == 0 && !title.isNullOrEmpty()) setTypeface(typeface, Typeface.BOLD)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            this.text = text.getHighlightedText(searchQuery, highlightColor)
            setIsComplete(isComplete, isCancelled)
        }
        addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }
}

/**
 * The text a field shows in a list row; a loading field shows its resolved field once it is there.
 */
private fun FieldUIModel.displayText(): String? = when (this) {
    is FieldUIModel.InPlace.Input -> value ?: emptyValue
    is FieldUIModel.Open -> value
    is FieldUIModel.Loading -> resolvedField?.displayText()
    else -> null
}
