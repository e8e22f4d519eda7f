// Stand-in for the log text of SdkBridge.initRemoteConfig (not in the tree).
package app.init

class InitCallback(val owner: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = ""
}
