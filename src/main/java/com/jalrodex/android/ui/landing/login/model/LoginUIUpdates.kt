package com.jalrodex.android.ui.landing.login.model

sealed class LoginUIUpdates {
    class Loading(val type: LoadingType) : LoginUIUpdates()
    object UpdateSupport : LoginUIUpdates()

    object ShowHomeScreen : LoginUIUpdates()

    object ShowOnboardingScreen : LoginUIUpdates()

    /**
     * Carries the account code and the entered credentials so the lockout screen can reuse them.
     */
    class ShowLockoutScreen(
        val email: String,
        val password: String,
        val accountCode: Int
    ) : LoginUIUpdates()
}
