package inapp.style

/**
 * How a text looks while its view has focus.
 */
data class FocusStyle(val focusedState: Font)
