// Stand-in for CameraX's DeviceQuirks (renamed): the quirks loaded for this device, none here.
package quirks

class DeviceQuirkRegistry {

    fun get(quirkClass: Class<*>): Any? = null

    companion object {

        @JvmField
        val instance = DeviceQuirkRegistry()
    }
}
