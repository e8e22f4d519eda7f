/*
 * Tracks Compose Navigation screen changes only while the lifecycle owner is resumed. The observer
 * adds its destination listener on ON_RESUME and removes it on ON_PAUSE. dispose also removes it,
 * covering removal while still resumed. Each destination change with a route asks session replay
 * for a full snapshot and records a navigation breadcrumb.
 */
package com.newrelic.agent.android.instrumentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.newrelic.agent.android.analytics.AnalyticsControllerImpl
import com.newrelic.agent.android.sessionReplay.SessionReplay

internal class MeasureNavigationObserver(private val navController: NavController) : LifecycleEventObserver {

    /**
     * The listener ignores its destination arguments and reads the route from the controller;
     * routeless destinations are skipped.
     */
    private val destinationChangedListener =
        NavController.OnDestinationChangedListener { controller, _, _ ->
            val route = controller.currentDestination?.route ?: return@OnDestinationChangedListener
            SessionReplay.setTakeFullSnapshot(true)
            AnalyticsControllerImpl.getInstance().recordBreadcrumb(
                "screen_name: $route",
                mapOf("event_type" to "navigation"),
            )
        }

    fun dispose() {
        navController.removeOnDestinationChangedListener(destinationChangedListener)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> navController.addOnDestinationChangedListener(
                destinationChangedListener
            )

            Lifecycle.Event.ON_PAUSE -> navController.removeOnDestinationChangedListener(
                destinationChangedListener
            )

            else -> Unit
        }
    }
}
