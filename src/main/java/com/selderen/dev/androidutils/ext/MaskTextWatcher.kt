/*
 * Formats text typed into an Editable against a mask whose # marks take user characters. After
 * each insertion it adds the next literal. isRunning blocks the nested callback that its own edit
 * triggers, and deletions are skipped so literals can be erased.
 */
package com.selderen.dev.androidutils.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class MaskTextWatcher(private val mask: String, private val view: View? = null) : TextWatcher {

    companion object {
        fun buildUSPhoneMask(view: View): MaskTextWatcher {
            return MaskTextWatcher("(###) ###-####", view)
        }
    }

    private var isRunning = false
    private var isDeleting = false
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        isDeleting = count > after
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {  }

    override fun afterTextChanged(s: Editable?) {
        if (isRunning || isDeleting || s == null) return
        isRunning = true
        try {
            val lengthPlusOne : Int = s.length + 1
            if (lengthPlusOne <= mask.length) {
                if(mask[s.length] == '#') {
                    // Example: typing 1 after "(555)" gives "(555)1". mask[5] is a space, so the
                    // space is inserted before the 1.
                    if(mask[s.length - 1] != '#') s.insert(s.length - 1, mask, s.length - 1, s.length)
                }
                else s.append(mask[s.length])
            }
        } finally {
            isRunning = false
        }
    }
}
