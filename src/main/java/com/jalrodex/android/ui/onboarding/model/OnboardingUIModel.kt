package com.jalrodex.android.ui.onboarding.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * Data class for setting up onboarding screens
 */
data class OnboardingUIModel(val lottieFile: Int,
                             @StringRes val headerText: Int,
                             @ColorRes val bgColorRes: Int)
