/*
 * Chooses how a loading state is shown: as a bar, a full screen, or not at all.
 */
package com.jalrodex.android.ui.landing.login.model

enum class LoadingType {
    Bar,
    Screen,
    None
}
