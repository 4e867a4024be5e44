package com.jalrodex.android.ui.landing.setpassword.model

sealed class SetPasswordUIState {

    object Loading : SetPasswordUIState()

    data class ValidationState(
        val condition1: Boolean,
        val condition2: Boolean,
        val condition3: Boolean,
        val condition4: Boolean,
        val condition5: Boolean
    ) : SetPasswordUIState() {
        /**
         * True only when all five conditions hold; a single false condition keeps the state from
         * counting as met.
         */
        fun allConditionsMeet(): Boolean {
            return condition1 && condition2 && condition3 && condition4 && condition5
        }
    }

}
