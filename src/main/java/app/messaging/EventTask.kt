package app.messaging

import androidx.fragment.app.FragmentActivity

/** Told of an event on a fragment host. */
interface EventTask {
    fun onFragmentEvent(event: FragmentActivity)
}
