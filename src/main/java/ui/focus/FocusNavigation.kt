package ui.focus

/**
 * Where the focus moves next from an in-app widget, as a TV remote or keyboard moves it.
 */
class FocusNavigation
