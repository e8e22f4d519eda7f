package app.ui.dialog

/**
 * HTML asset cleanup log text; kind 2 is the deleteHtmlAssets() entry.
 */
class ComponentLogMessage(val owner: Any?, val kind: Int) : () -> Any? {

  override fun invoke(): Any? = when (kind) {
    2 -> "InApp_10.1.0_HtmlAssetsHelper deleteHtmlAssets() : deleting html assets of stored campaigns"
    else -> "InApp_10.1.0_HtmlAssetsHelper : "
  }
}
