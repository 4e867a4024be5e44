package com.jalrodex.android.ui.base

/**
 * Requests for an app of the platform, handled by [PlatformHelper] in BaseViewModelActivity.
 */
sealed class PlatformEvent {
    class ShowMessagingApp(val phoneNumbers: List<String>) : PlatformEvent()
    class ShowEmailApp(val emails: List<String>) : PlatformEvent()
    class ShowPhoneApp(val phoneNumber: String) : PlatformEvent()
    class ShowMapsApp(val address: String) : PlatformEvent()
}
