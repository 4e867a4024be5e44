package com.jalrodex.android.ui.landing.resetpassword.model

/**
 * Sealed class containing all the UI updates from [ResetPasswordViewModel.resetPasswordUIUpdates].
 */
sealed class ResetPasswordUIUpdates {

    /**
     * Returned from the [ResetPasswordViewModel] when the API call is triggered to notify
     * the UI of the current loading screen state.
     */
    class Loading(val show: Boolean) : ResetPasswordUIUpdates()

}
