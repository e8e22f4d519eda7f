// Stand-in for androidx's LocalBroadcastManager internals (obfuscated names): c_2 the manager (its context, the receivers it locks on, the pending broadcasts), b_2 a registered receiver.
package E1

import android.content.BroadcastReceiver
import android.content.Context

class c_2(@JvmField val a: Context) {
    @JvmField val b = HashMap<BroadcastReceiver, ArrayList<b_2>>()
    @JvmField val d = ArrayList<N3.l_2>()
}

class b_2(@JvmField val b: BroadcastReceiver) {
    // Set once the receiver is unregistered.
    @JvmField var d = false
}
