package app.inbox

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.Collections
import logging.Logger2

/**
 * The SDK's lifecycle manager: the first initialise of the process adds an observer of the app
 * going to the foreground and background to the process lifecycle; later calls find it added.
 */
object InboxStore {

    @JvmField
    val observers: MutableSet<DefaultLifecycleObserver> = Collections.synchronizedSet(LinkedHashSet())

    @JvmStatic
    fun initialise(application: Application) {
        try {
            Logger2.print { "Core_LifecycleManager initialiseObservers() : " }
            val observer = synchronized(observers) {
                if (observers.isNotEmpty()) {
                    Logger2.print { "Core_LifecycleManager addProcessLifecycleObserver() : observer already added" }
                    return
                }
                AppStateObserver().also { observers.add(it) }
            }
            Logger2.print { "Core_LifecycleManager addProcessLifecycleObserver() : adding observer" }
            // The process lifecycle takes observers on the main thread only.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
            } else {
                Logger2.print { "Core_LifecycleManager registerForApplicationLifecycle() : posting on main thread" }
                Handler(Looper.getMainLooper()).post {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
                }
            }
        } catch (t: Throwable) {
            Logger2.print(1, t) { "Core_LifecycleManager initialiseObservers() : " }
        }
    }

    private class AppStateObserver : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            Logger2.print { "Core_LifecycleManager onAppForeground() : Application in foreground." }
        }

        override fun onStop(owner: LifecycleOwner) {
            Logger2.print { "Core_LifecycleManager onAppBackground() : Application goes to background." }
        }
    }
}
