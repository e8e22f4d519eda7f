package core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.events.DispatchLambda
import app.migration.DatabaseMigrator
import com.moengage.campaigns.core.internal.CampaignsCoreHandlerImpl
import core.model.ActivityMeta
import core.model.SdkInstance
import intentdata.IntentMetaData
import sessionprovider.SessionManagerProvider

/**
 * The activity callbacks of one SDK instance: each started activity hands what it was opened with
 * to the instance's session manager, on the instance's task handler.
 */
class ActivityLifeCycleObserver(private val sdkInstance: SdkInstance) : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        try {
            val context = activity.applicationContext
            val intent = activity.intent
            // The extras are copied here, as the intent may change before the task runs.
            val activityMeta = ActivityMeta(intent?.data, intent?.extras?.let { Bundle(it) })
            sdkInstance.taskHandler.submitRunnable {
                SessionManagerProvider.getInstance(context, sdkInstance).onActivityStarted(activityMeta)
            }
            // A link the activity was opened with goes to the campaigns-core module's click tracking.
            (DatabaseMigrator.handlerLazy.value as CampaignsCoreHandlerImpl?)
                ?.handleIntent(context, sdkInstance, IntentMetaData(activityMeta.uri, activityMeta.bundle))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = DispatchLambda(null, 21))
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
