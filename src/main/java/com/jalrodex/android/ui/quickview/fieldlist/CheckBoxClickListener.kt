/*
 * Makes a tap anywhere on a check row's touch overlay flip that row's checkbox, as the field list
 * adapter wires it on each bind.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import android.view.View
import com.jalrodex.android.databinding.ListItemFieldsCheckBinding

class CheckBoxClickListener(private val checkBox: ListItemFieldsCheckBinding) : View.OnClickListener {
    override fun onClick(view: View) {
        checkBox.valueCheck.toggle()
    }
}
