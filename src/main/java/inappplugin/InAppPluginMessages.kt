/*
 * Supplies the in-app plugin's log texts: kinds 0 to 3 give the attach, detach, failed call and
 * unmapped method messages, and any other kind gives null.
 */
package inappplugin

/** Log texts of the in-app plugin, chosen by [kind]. */
class InAppPluginMessages(private val plugin: InAppPlugin, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> "MoEFlutterInApp_InAppPlugin onAttachedToEngine() : Registering InAppPlugin"
        1 -> "MoEFlutterInApp_InAppPlugin onDetachedFromEngine() "
        2 -> "MoEFlutterInApp_InAppPlugin invokeMethod() : "
        3 -> "MoEFlutterInApp_InAppPlugin onMethodCall() : No mapping for this method."
        else -> null
    }
}
