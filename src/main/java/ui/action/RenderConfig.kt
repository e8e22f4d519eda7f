package ui.action

/**
 * An action of an in-app widget, run when the widget is clicked.
 */
open class RenderConfig
