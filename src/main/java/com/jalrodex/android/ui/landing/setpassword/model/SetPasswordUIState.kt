/*
 * Models the set-password screen as either loading or a set of five password-rule flags that must
 * all hold.
 */
package com.jalrodex.android.ui.landing.setpassword.model

sealed class SetPasswordUIState {

    object Loading : SetPasswordUIState()

    data class ValidationState(
        val hasMinLength: Boolean,
        val hasLowerCase: Boolean,
        val hasUpperCase: Boolean,
        val hasDigitOrSpecialChar: Boolean,
        val passwordsMatch: Boolean
    ) : SetPasswordUIState() {
        /**
         * True only when every one of the five flags is true.
         */
        fun allConditionsMeet(): Boolean {
            return hasMinLength && hasLowerCase && hasUpperCase && hasDigitOrSpecialChar && passwordsMatch
        }
    }

}
