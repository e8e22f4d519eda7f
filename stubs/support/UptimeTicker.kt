// Stand-in for the transport runtime's uptime clock (renamed).
package support

import android.os.SystemClock

class UptimeTicker {

    fun getTime(): Long = SystemClock.elapsedRealtime()
}
