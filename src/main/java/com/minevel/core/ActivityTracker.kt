/*
 * Feeds activity lifecycle events to BehaviorLogger once registered with the Application. A resume
 * starts timing under the activity's simple class name, and a pause sends that time. A pause with
 * no resume before it sends nothing. Other callbacks do nothing.
 */
package com.minevel.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker(private val behaviorLogger: BehaviorLogger) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        behaviorLogger.onScreenResumed(activity.javaClass.simpleName)
    }

    override fun onActivityPaused(activity: Activity) {
        behaviorLogger.onScreenPaused()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
