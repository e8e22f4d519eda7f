/*
 * Keeps the current user session in memory and in preferences, and replaces it when it is missing,
 * expired or arrives with a different traffic source. The init block restores a session saved
 * under the "user_session" key, and persistSession writes the same JSON shape back. Activity
 * starts and screen changes derive a traffic source and pass it to refreshSession. Under a lock,
 * refreshSession decides whether to keep the session, patch its source or reset it. A reset
 * cancels pending sync and requests a new one, then createSession stores a new session and
 * notifies observers with SESSION_CHANGED.
 */
package app.session

import analytics.TrafficSource
import analytics.UserSession
import android.content.Context
import androidx.annotation.VisibleForTesting
import core.time.TimeUtils as DateUtils
import app.logging.JsonUtils
import app.data.DispatchFunction
import app.init.ClickHandler
import app.sdk.core.StorageHelper
import app.tasks2.SdkUtils
import app.userstate.UserEvent
import app.userstate.UserStateData
import core.model.ActivityMeta
import core.model.SdkInstance
import core.reporting.ReportsManager
import core.reporting.SyncTrigger
import kotlinx.serialization.json.JsonObject
import payload.PayloadBuilder
import persistence.SessionData
import persistence.TrafficSourceData
import provider.NotifierProvider
import util.LazyUtils
import java.util.Date
import java.util.UUID

internal class SessionManager(val context: Context, val sdkInstance: SdkInstance) {
    /**
     * Guards refreshSession and resetSession. JVM monitors are reentrant, so resetSession can take
     * the lock again while refreshSession already holds it.
     */
    private val lock = Any()
    /**
     * A null value means there is no active session, and the next refreshSession call creates one.
     */
    internal var session: UserSession? = null

    init {
        val localRepository = StorageHelper.getRepository(context, sdkInstance).batchBuilder.localRepository
        var dbSession: SessionData? = null
        try {
            // If the key is missing or the string fails to decode, session stays null. Decode
            // errors are only logged.
            val string = localRepository.dataAccessor.preference.getString("user_session", null)
            if (string != null) {
                dbSession = JsonUtils.instance.decodeFromString(SessionData.serializer(), string)
            }
        } catch (t: Throwable) {
            localRepository.sdkInstance.logger.log(1, t) { "getUserSession() : " }
        }
        session = if (dbSession == null) null else {
            UserSession(dbSession.sessionId, dbSession.startTime,
                dbSession.contexts.firstOrNull()?.let {
                    TrafficSource(
                        it.source, it.medium, it.campaignName,
                        it.campaignId, it.sourceUrl,
                        it.content, it.term, it.extras
                    )
                },
                dbSession.lastInteractionTime
            )
        }
    }

    @VisibleForTesting
    internal fun resetSession(context: Context, trafficSource: TrafficSource?) {
        synchronized(lock) {
            sdkInstance.logger.log { "resetSession" }
            // A pending sync is cancelled and a new one is requested with the USER_SESSION_EXPIRED
            // trigger before the replacement session is created.
            ReportsManager.cancelSync(context, sdkInstance)
            ReportsManager.syncData(context, sdkInstance, SyncTrigger.USER_SESSION_EXPIRED)
            createSession(context, trafficSource)
        }
    }

    internal fun createSession(context: Context, trafficSource: TrafficSource?) {
        // One timestamp feeds both the formatted start time and lastInteractionTime, so the two
        // agree to the millisecond.
        val currentTime = System.currentTimeMillis()
        val sessionId: String = UUID.randomUUID().toString()
        val creationTime: String = DateUtils.formatDate(Date().also { it.time = currentTime })
        val newSession = UserSession(sessionId, creationTime, trafficSource, currentTime)
        // The in-memory session is replaced first, then persisted, and observers are notified last
        // with a payload built from the new session.
        session = newSession
        sdkInstance.logger.log { "createSession : $session" }
        persistSession(context, newSession)
        sdkInstance.logger.log { "sessionInfo = $newSession" }
        val notifier = NotifierProvider.getNotifier(sdkInstance)
        notifier.sdkInstance.logger.log { "onSessionChanged() : session = $newSession" }
        val sessionPayload = PayloadBuilder.build { DispatchFunction(newSession, 7).invoke(this) }
        notifier.notifyObservers(UserStateData(UserEvent.SESSION_CHANGED, true, sessionPayload))
    }

    internal fun endSession() {
        sdkInstance.logger.log { "endSession" }
        session = null
        // The in-memory session is cleared and the repository's clearSession is called. With
        // session null, the next refreshSession creates a new session.
        StorageHelper.getRepository(context, sdkInstance).clearSession()
    }

    fun onActivityStarted(activityMeta: ActivityMeta) {
        sdkInstance.logger.log { "onActivityStarted() : meta = $activityMeta," }
        if (session != null) {
            sdkInstance.logger.log { "onActivityStarted() : session is present" }
        }
        // Returns after the logging above when the SDK is disabled, so no traffic is parsed and
        // the session is left as it is.
        if (!SdkUtils.isSdkEnabled(sdkInstance)) return
        try {

            sdkInstance.logger.log { "onActivityStarted() : trigger for session check" }
            val handler = ClickHandler(sdkInstance)
            var trafficSource: TrafficSource? = null
            val uri = activityMeta.uri
            if (uri != null) {
                trafficSource = handler.handleUri(uri)
            }
            // Fall back to the extras, then to an empty source, when the uri gives no traffic
            if (uri == null || LazyUtils.isEmpty(trafficSource)) {
                val bundle = activityMeta.bundle
                if (bundle != null) {
                    trafficSource = handler.handleBundle(bundle)
                }
                if (bundle == null || LazyUtils.isEmpty(trafficSource)) {
                    // On this path refreshSession receives a non-null source object whose fields
                    // are all null and whose extras are empty when neither the uri nor the bundle
                    // supplied traffic.
                    trafficSource = TrafficSource(null, null, null, null, null, null, null, emptyMap())
                }
            }
            sdkInstance.logger.log { "onActivityStarted() : traffic = $trafficSource," }
            refreshSession(context, trafficSource)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "onActivityStarted() : "
            }
        }
    }

    fun onScreenChanged(trafficSource: TrafficSource?) {
        try {
            sdkInstance.logger.log { "onScreenChanged() : traffic = $trafficSource," }
            if (!SdkUtils.isSdkEnabled(sdkInstance)) return
            refreshSession(context, trafficSource)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "onScreenChanged() : "
            }
        }
    }

    fun persistSession(context: Context, session: UserSession?) {
        // A null session is ignored, and any stored copy stays as it was.
        if (session == null) return
        val storage = StorageHelper.getRepository(context, sdkInstance)
        val sessionData = SessionData(
            session.sessionId,
            session.startTime,
            listOfNotNull(session.source?.let { source ->
                TrafficSourceData(
                    source.source,
                    source.medium,
                    source.campaignName,
                    source.campaignId,
                    source.sourceUrl,
                    source.content,
                    source.term,
                    source.extras
                )
            }),
            session.lastInteractionTime
        )
        val localRepository = storage.batchBuilder.localRepository
        try {
            localRepository.dataAccessor.preference.putString(
                "user_session",
                (JsonUtils.instance.encodeToJsonElement(SessionData.serializer(), sessionData) as JsonObject).toString()
            )
        } catch (t: Throwable) {
            // Write failures are logged and swallowed, so the in-memory session stays current even
            // if the stored copy is stale.
            localRepository.sdkInstance.logger.log(1, t) { "storeUserSession() : " }
        }

    }

    /**
     * Starts a new session when there is none, when the current one has timed out or when the
     * traffic source has changed. A source arriving within 3 seconds of a session without one
     * is attached to that session.
     */
    internal fun refreshSession(context: Context, trafficSource: TrafficSource?) {
        synchronized(lock) {
            sdkInstance.logger.log { "check() : traffic = $trafficSource," }
            // With no session yet, resetSession requests a sync and then creates a session
            // carrying the incoming source.
            if (session == null) {
                sdkInstance.logger.log { "check() : Session is null" }
                resetSession(context, trafficSource)
                return
            }
            sdkInstance.logger.log { "check() : Session present $session" }
            val sessionObject = session
            val nowMs: Long = System.currentTimeMillis()
            // Grace window: elapsed whole seconds use integer division, so 3,999 ms gives 3 and
            // still qualifies, while 4,000 ms gives 4 and does not. The incoming source is
            // attached even if it is null or empty.
            if (sessionObject != null && LazyUtils.isEmpty(sessionObject.source)
                && (nowMs - DateUtils.parseIsoDate(sessionObject.startTime).time) / 1000 <= 3L
            ) {
                sdkInstance.logger.log { "check() : update traffic source for the session." }
                session?.source = trafficSource
                sdkInstance.logger.log { "checkSource() : Session traffic updated to :${session?.source}" }
                return
            }

            sdkInstance.logger.log { "check() : Check if session has expired." }
            // With lastInteractionTime 1,000,000 ms and a timeout of 1,800,000 ms, any check after
            // 2,800,000 ms resets the session. A null interaction time counts as 0.
            if ((session?.lastInteractionTime
                    ?: 0L) + sdkInstance.remoteConfig.analyticsConfig.sessionTimeout < System.currentTimeMillis()
            ) {
                sdkInstance.logger.log { "check() : Session expired." }
                resetSession(context, trafficSource)
                return
            }

            val oldTraffic = session?.source
            val incomingTraffic = trafficSource
            // When both sources are empty, the current session simulates no change and continues.
            if (LazyUtils.isEmpty(oldTraffic) && LazyUtils.isEmpty(incomingTraffic)) {
                return
            }
            // Because the both-empty case already returned, this resets only when the incoming
            // source is non-empty and either the current one is empty or the two compare unequal.
            // An empty incoming source never replaces a non-empty current one.
            if (LazyUtils.isEmpty(oldTraffic) && !LazyUtils.isEmpty(incomingTraffic)
                || (LazyUtils.isEmpty(oldTraffic) || !LazyUtils.isEmpty(incomingTraffic))
                && oldTraffic != incomingTraffic
            ) {
                sdkInstance.logger.log { "check() : Traffic source has changed" }
                resetSession(context, trafficSource)
                return
            }
        }
    }
}
