// Stand-in for a second copy of androidx's LocalBroadcastManager internals (obfuscated names): g_2 the manager (its context, the receivers it locks on, the pending broadcasts), f_2 a registered receiver.
package E8

import android.content.BroadcastReceiver
import android.content.Context

class g_2(@JvmField val a: Context) {
    @JvmField val b = HashMap<BroadcastReceiver, ArrayList<f_2>>()
    @JvmField val d = ArrayList<N3.w_2>()
}

class f_2(@JvmField val b: BroadcastReceiver)
