/**
 * Top-level constants for the Gravatar avatar base URI and the home-screen tab count.
 */
const val GRAVATAR_URI_BASE = "https://www.gravatar.com/avatar"
const val HOME_SCREEN_TAB_COUNT = 3
