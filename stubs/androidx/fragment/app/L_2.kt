// Stand-in for the fragment library's activity (obfuscated name): an activity that is the lifecycle host the tree casts it to.
package androidx.fragment.app

import activity.ComponentHost
import activity.HostLifecycle
import android.app.Activity

abstract class L_2 : Activity(), ComponentHost {
    private val hostLifecycle = HostLifecycle()
    override fun getLifecycle(): HostLifecycle = hostLifecycle
}
