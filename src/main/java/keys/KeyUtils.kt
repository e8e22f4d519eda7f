package keys

object KeyUtils {

    /**
     * The preference key of one app id: the key followed by the app id.
     */
    @JvmStatic
    fun getKey(key: String, appId: String): String = key + appId
}
