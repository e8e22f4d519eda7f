// Stand-in for CameraX's StreamConfigurationMapCompat implementation (renamed): holds the platform map.
package camerainternal

import android.hardware.camera2.params.StreamConfigurationMap

class StreamConfigurationMapWrapper(@JvmField val map: StreamConfigurationMap?)
