package inappactions

/**
 * An action of an in-app widget. Its content is what the action hands on when it runs, such as the
 * text of the rating picked.
 */
open class InAppAction(var content: String)
