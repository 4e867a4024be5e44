/*
 * Closed set of UI update events; its only case carries a URL string.
 */
package com.jalrodex.android.ui.helpcenter.support.model

sealed class SupportUIUpdates {
    class LaunchWebIntent(val url: String) : SupportUIUpdates()
}
