// Stand-in for an outside memory cache's value-size descriptor.
package platform

interface SettingValue {
    fun getSize(o: Any?): Int
}
