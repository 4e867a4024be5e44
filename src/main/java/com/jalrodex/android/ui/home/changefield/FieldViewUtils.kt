/*
 * Inflates the editing view for a single field on the change-field screen, and picks the layout
 * and wiring from the field's model type. Checkbox, text input and open fields are supported. Each
 * one gets the "change to" label and is bound to the field model through data binding. Its pending
 * bindings are executed before the root view is returned. Any other field type throws
 * IllegalStateException.
 */
package com.jalrodex.android.ui.home.changefield

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.BR
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.fields.FieldCallback
import com.jalrodex.android.ui.base.fields.FieldCallbackAdapter
import com.jalrodex.android.ui.base.fields.model.FieldUIModel

// Data binding variable ids of the field layouts: 6 is the field model, 7 its callback
fun FieldUIModel.toView(context: Context, onActionKeyPressed: () -> Unit, fieldCallback: FieldCallback): View {
    val inflater = LayoutInflater.from(context)
    val viewHolder =
        when (this) {
            is FieldUIModel.InPlace.Check -> {
                // Inflated with no parent, so the caller must attach the returned view.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
                with(binding.root.findViewById<TextView>(R.id.title_tv)) {
                    text = binding.root.context.getString(R.string.change_field_content_field_change_to)
                }
                with(binding.root.findViewById<MaterialCheckBox>(R.id.value_check)) {
                    // The checkbox starts unchecked.
                    isChecked = false
                }
                // Tapping the title label also toggles the checkbox.
                binding.root.findViewById<TextView>(R.id.title_tv).setOnClickListener {
                    binding.root.findViewById<MaterialCheckBox>(R.id.value_check).toggle()
                }
                binding.setVariable(BR.item, this)
                // Applies the bound values at once instead of on the next frame, so the returned
                // view is already filled in.
                binding.executePendingBindings()
                binding.root
            }
            is FieldUIModel.InPlace.Input -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
                with(binding.root.findViewById<TextInputLayout>(R.id.label_layout)) {
                    isEnabled = true
                    hint = this.context.getString(R.string.change_field_content_field_change_to)
                }
                with(binding.root.findViewById<TextInputEditText>(R.id.value_et)) {
                    // The keyboard type comes from the field model, and enabling the layout and
                    // the edit text lets the user type the new value.
                    inputType = this@toView.inputType
                    imeOptions = EditorInfo.IME_ACTION_GO
                    isEnabled = true
                    // Pressing the Go action calls onActionKeyPressed and consumes the event. Any
                    // other editor action returns false and is left to default handling.
                    setOnEditorActionListener { _, actionId, _ ->
                        when (actionId) {
                            EditorInfo.IME_ACTION_GO -> {
                                onActionKeyPressed.invoke()
                                true
                            }
                            else -> false
                        }
                    }
                }
                binding.setVariable(BR.item, this)
                // This binding gets a new FieldCallbackAdapter as its listener, while the open
                // field below receives the caller's fieldCallback.
                binding.setVariable(BR.listener, FieldCallbackAdapter())
                binding.executePendingBindings()
                binding.root
            }
            is FieldUIModel.Open -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
                val inputLayout = binding.root.findViewById<TextInputLayout>(R.id.label_layout)
                with(inputLayout) {
                    isEnabled = true
                    hint = this.context.getString(R.string.change_field_content_field_change_to)
                }

                binding.setVariable(BR.item, this)
                // The open field's interactions go to the caller's fieldCallback.
                binding.setVariable(BR.listener, fieldCallback)
                binding.executePendingBindings()
                binding.root
            }
            else -> {
                // The message names the unsupported model class.
                throw IllegalStateException("${this::class} is not supported for the Change Field feature")
            }
        }
    return viewHolder
}
