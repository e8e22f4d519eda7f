package ui.action

/**
 * Closes the in-app it is taken on.
 */
class DismissAction : RenderConfig() {

    override fun toString(): String = "DismissAction()"
}
