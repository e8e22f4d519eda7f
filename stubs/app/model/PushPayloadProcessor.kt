// Stand-in for the push base module's received-push processing (the module is not in the app): adds a received push to the inbox and hands it to the in-app module.
package app.model

import ad.database.EntityMapper
import android.content.Context
import app.inapp.PushToInAppHandler
import core.model.SdkInstance
import entity.InboxEntity
import inbox.InboxRepositoryProvider
import org.json.JSONObject
import push.model.NotificationData
import java.util.concurrent.TimeUnit

object PushPayloadProcessor {
    @JvmStatic
    fun process(context: Context, sdkInstance: SdkInstance, notificationData: NotificationData) {
        val payload = notificationData.payload
        val json = JSONObject()
        for (key in payload.keySet()) json.put(key, payload.get(key))
        // The message row as the inbox reads it back: not clicked, untagged, kept for 30 days.
        val now = System.currentTimeMillis()
        val entity = InboxEntity(-1L, notificationData.campaignId, 0, "", now, now + TimeUnit.DAYS.toMillis(30), json.toString())
        InboxRepositoryProvider.getRepository(context, sdkInstance).localRepository.dataAccessor.dbAdapter
            .insert("MESSAGES", EntityMapper(context, sdkInstance, 0).inboxEntityToContentValues(entity))
        PushToInAppHandler(sdkInstance, 0).shownInApp(context, payload)
    }
}
