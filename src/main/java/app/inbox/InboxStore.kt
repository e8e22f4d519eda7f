/*
 * Sets up process-wide lifecycle tracking for the SDK, once per process. The first `initialise`
 * call registers two things: a process lifecycle observer and an activity callback set. From then
 * on, every foreground or background change goes to each registered instance's app status handler,
 * and going to the background also asks each module listener to sync its cards. The activity
 * callbacks keep the in-app module's current activity in step with the resumed activity. The
 * `observers` set is the only state that guards the once-only setup.
 */
package app.inbox

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.events.DispatchLambda
import app.inapp.InAppStateManager
import app.logging2.StateLogMessage
import app.sdk.core.ActivityAction
import app.sdk.core.InstanceRegistry
import app.status.AppStatusHandler
import appstate.AppStateEvent
import appstate.CommandData
import java.util.Collections
import logging.Logger2
import registry.ListenerRegistry

/**
 * The SDK's lifecycle manager: the first initialise of the process adds an observer of the app
 * going to the foreground and background to the process lifecycle, and one of the activities to
 * the application; later calls find them added.
 */
object InboxStore {

    /**
     * A non-empty set means setup already ran. The shown code adds to it only at the guarded site
     * below and never clears it, so it holds at most one observer.
     */
    @JvmField
    val observers: MutableSet<DefaultLifecycleObserver> = Collections.synchronizedSet(LinkedHashSet())

    @JvmStatic
    fun initialise(application: Application) {
        try {
            Logger2.print { "Core_LifecycleManager initialiseObservers() : " }
            // The check and the add share one lock, so two threads calling at once cannot both
            // register. The `return` inside the lock leaves `initialise` entirely, so the activity
            // callbacks are skipped as well.
            val observer = synchronized(observers) {
                if (observers.isNotEmpty()) {
                    Logger2.print { "Core_LifecycleManager addProcessLifecycleObserver() : observer already added" }
                    return
                }
                // The observer goes into the set before it is attached to the lifecycle, so a
                // second call returns at once even while the posted attach is still pending.
                AppStateObserver(application).also { observers.add(it) }
            }
            Logger2.print { "Core_LifecycleManager addProcessLifecycleObserver() : adding observer" }
            // The process lifecycle takes observers on the main thread only.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
            } else {
                Logger2.print { "Core_LifecycleManager registerForApplicationLifecycle() : posting on main thread" }
                // The posted attach runs after `initialise` has returned, outside this `try`.
                Handler(Looper.getMainLooper()).post {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
                }
            }
            Logger2.print { "Core_LifecycleManager registerActivityLifecycleObserver() : " }
            application.registerActivityLifecycleCallbacks(GlobalActivityLifecycleObserver())
        } catch (t: Throwable) {
            // Once the observer is in the set, a failure logged here is not retried by later
            // calls, because they return at the guard.
            Logger2.print(1, t) { "Core_LifecycleManager initialiseObservers() : " }
        }
    }

    // Each instance's app state listeners hear the change on their task handler.
    private fun notifyListeners(event: AppStateEvent) {
        try {
            // With no instances registered, nothing is notified. The `try` wraps the whole loop,
            // so an exception for one instance skips the instances after it.
            for (sdkInstance in InstanceRegistry.getAllInstances().values) {
                AppStatusHandler.getInstance(sdkInstance).notifyObservers(CommandData(event, true))
            }
        } catch (t: Throwable) {
            Logger2.print(1, t) { "Core_LifecycleManager notifyListeners() : " }
        }
    }

    private class AppStateObserver(val context: Context) : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            Logger2.print { "Core_LifecycleManager onAppForeground() : Application in foreground." }
            notifyListeners(AppStateEvent.APP_FOREGROUND)
        }

        override fun onStop(owner: LifecycleOwner) {
            Logger2.print { "Core_LifecycleManager onAppBackground() : Application goes to background." }
            notifyListeners(AppStateEvent.APP_BACKGROUND)
            // The modules' listeners hear it too.
            for (listener in synchronized(ListenerRegistry.listeners) { ListenerRegistry.listeners.toList() }) {
                // Each listener gets its own `try`, so one failing sync does not stop the rest.
                try {
                    listener.syncAllCards(context)
                } catch (t: Throwable) {
                    Logger2.print(1, t) { "Core_LifecycleManager onAppBackground() : " }
                }
            }
        }
    }

    /** The in-app current activity follows the resumed one, for every instance at once. */
    private class GlobalActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {

        override fun onActivityResumed(activity: Activity) {
            try {
                Logger2.print(message = StateLogMessage(1, activity.javaClass.name, true))
                // Every resume makes this activity the current one, replacing whatever was held
                // before.
                InAppStateManager.registerActivity(activity, true)
            } catch (t: Throwable) {
                Logger2.print(1, t, message = DispatchLambda(null, 22))
            }
        }

        override fun onActivityPaused(activity: Activity) {
            try {
                Logger2.print(message = ActivityAction(activity, 2))
                // Another activity may have resumed already; only the paused one is let go.
                if (InAppStateManager.getCurrentActivityName() == activity.javaClass.name) {
                    // The current activity is cleared only when its name matches the paused
                    // activity. If B has already resumed when A pauses, B stays current.
                    InAppStateManager.currentActivityReference = null
                }
            } catch (t: Throwable) {
                Logger2.print(1, t, message = DispatchLambda(null, 22))
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            try {
                // Activity data is keyed by class name, so two live instances of the same activity
                // class share one entry.
                InAppStateManager.clearActivityData(activity.javaClass.name)
            } catch (t: Throwable) {
                Logger2.print(1, t, message = DispatchLambda(null, 22))
            }
        }

        /**
         * These callbacks are empty: only resume, pause and destroy affect the in-app state.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
