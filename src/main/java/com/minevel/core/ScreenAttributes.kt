package com.minevel.core

/**
 * What a native screen tells about itself: its page types (comma separated) and the login state.
 */
class ScreenAttributes(
    val pageType: String,
    val loggedIn: Boolean? = null
)
