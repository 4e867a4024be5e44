package com.jalrodex.android.ui.landing.resetpassword.model

import com.jalrodex.android.ui.base.model.TextUIModel

/**
 * Sealed class containing all the State updates from [ResetPasswordViewModel.resetPasswordUIState]
 */
sealed class ResetPasswordUIModel {

    /**
     * Returned from the [ResetPasswordViewModel] after an input validation.
     * Contains the Email Error state.
     */
    data class ValidationState(
        val resetPasswordErrorVisible: Boolean = false,
        val emailError: TextUIModel = TextUIModel.Empty
    ) : ResetPasswordUIModel()

    /**
     * Terminal success state. It carries no fields, so the error copy in the ViewModel never
     * applies to it.
     */
    object ResetSent : ResetPasswordUIModel()
}
