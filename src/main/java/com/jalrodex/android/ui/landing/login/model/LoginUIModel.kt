/*
 * Holds the login form's error state, where defaults mean no login error message and empty email
 * and password errors.
 */
package com.jalrodex.android.ui.landing.login.model

import com.jalrodex.android.ui.base.model.TextUIModel

data class LoginUIModel(
    val loginErrorMessageVisible: Boolean = false,
    val emailError: TextUIModel = TextUIModel.Empty,
    val passwordError: TextUIModel = TextUIModel.Empty
)
