package com.newrelic.agent.android.instrumentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.navigation.NavHostController

/**
 * A helper method to add observer to navController.
 *
 * Call [withNewRelicNavigationListener] on your NavHostController before using it to register.
 * ex - val navController = rememberNavController().withNewRelicNavigationListener()
 */

@Composable
public fun NavHostController.withNewRelicNavigationListener(): NavHostController {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val navController = this
    // Keyed on lifecycle and controller: if either changes, the old observer is disposed and
    // removed before a new one is registered.
    DisposableEffect(lifecycle, navController) {
        val observer = MeasureNavigationObserver(navController)
        lifecycle.addObserver(observer)
        onDispose {
            observer.dispose()
            lifecycle.removeObserver(observer)
        }
    }
    return navController
}
