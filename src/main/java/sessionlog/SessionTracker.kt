package sessionlog

import core.model.SdkInstance
import session.meta.SessionEventType

/** Notes why a test in-app session ends, before it is synced and terminated. */
object SessionTracker {

    fun logTermination(sdkInstance: SdkInstance, terminationType: SessionEventType) {
        sdkInstance.logger.log {
            "InApp_10.1.0_TestInAppHelper syncAndTerminateSession(): Terminating TestInApp Session, reason: $terminationType"
        }
    }
}
