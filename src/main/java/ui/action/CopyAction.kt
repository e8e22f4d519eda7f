package ui.action

/**
 * Puts [textToCopy] on the clipboard and shows [message], when there is one.
 */
class CopyAction(val textToCopy: String, val message: String?) : RenderConfig() {

    override fun toString(): String = "CopyAction(textToCopy='$textToCopy', message=$message)"
}
