/*
 * One-off screen events: a loading flag, search visibility, and navigation targets, of which only
 * the collection screen carries an id.
 */
package com.jalrodex.android.ui.home.more.model

sealed class MoreUIUpdates {
    class Loading(val enabled: Boolean) : MoreUIUpdates()
    class ToggleSearch(val show: Boolean) : MoreUIUpdates()
    object ShowLoginScreen : MoreUIUpdates()
    object ShowTodayScreen : MoreUIUpdates()
    object ShowSettingsScreen : MoreUIUpdates()
    object ShowHelpCenter : MoreUIUpdates()
    class ShowCollectionScreen(val collectionId: String) : MoreUIUpdates()
}
