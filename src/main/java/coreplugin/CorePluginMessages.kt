package coreplugin

/** Log texts of the core plugin, chosen by [kind]. */
class CorePluginMessages(private val plugin: CorePlugin, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        29 -> "MoEFlutter_MoEngageFlutterPlugin invokeMethod() : "
        else -> null
    }
}
