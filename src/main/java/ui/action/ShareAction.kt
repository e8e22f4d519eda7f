package ui.action

/**
 * Offers [content] to the apps that take shared text.
 */
class ShareAction(val content: String) : RenderConfig() {

    override fun toString(): String = "ShareAction(content='$content')"
}
