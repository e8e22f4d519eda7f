// Stand-in for the fragment library's activity (obfuscated name) as the lifecycle host the tree casts it to.
package androidx.fragment.app

import activity.ComponentHost
import activity.HostLifecycle

abstract class L_2 : ComponentHost {
    private val lifecycle = HostLifecycle()
    override fun getLifecycle(): HostLifecycle = lifecycle
}
