/*
 * Sealed theme-switcher state whose only variant carries the list of theme rows to show.
 */
package com.jalrodex.android.ui.theme.model

sealed class ThemeSwitcherUIModel {
    class ThemeItems(
        val items: List<ThemeUIItem>
    ) : ThemeSwitcherUIModel()
}
