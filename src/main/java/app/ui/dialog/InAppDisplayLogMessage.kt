package app.ui.dialog

/**
 * Test in-app showInApp() log texts; kinds 1, 6, 7 and 8 each name why the in-app is not shown.
 */
class InAppDisplayLogMessage(val owner: Any?, val kind: Int) : () -> Any? {

  override fun invoke(): Any? = when (kind) {
    1 -> "InApp_10.1.0_TestInAppHelper showInApp() : current activity is null, cannot show in-app"
    6 -> "InApp_10.1.0_TestInAppHelper showInApp() : self handled callback is not set, cannot show in-app"
    7 -> "InApp_10.1.0_TestInAppHelper showInApp() : could not create the in-app view"
    8 -> "InApp_10.1.0_TestInAppHelper showInApp() : cannot show in-app in the current orientation"
    else -> "InApp_10.1.0_TestInAppHelper showInApp() : "
  }
}
