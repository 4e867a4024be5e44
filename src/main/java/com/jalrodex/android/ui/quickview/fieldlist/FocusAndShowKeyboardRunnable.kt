/*
 * Focuses a text field, puts the cursor after its last character and asks the input method to show
 * the soft keyboard; the field list fragment posts it after finding the first editable input.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText

class FocusAndShowKeyboardRunnable(private val text: TextInputEditText) : Runnable {
    override fun run() {
        text.requestFocus()
        text.setSelection(text.text?.length ?: 0)
        
        text.context?.let { context ->
            val manager = ContextCompat.getSystemService(context, InputMethodManager::class.java)
            manager?.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
