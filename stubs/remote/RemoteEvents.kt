// Stand-in for the app-events SDK's remote event service: custom app events forwarded for an application id.
package remote

import appevents.LoggedEvent

class EventForwarder

enum class RemoteEventType { CUSTOM_APP_EVENTS }

class RemoteEventService {
    fun sendEvents(type: RemoteEventType, applicationId: String, events: List<LoggedEvent>) {}

    companion object {
        @JvmField
        val instance = RemoteEventService()
    }
}
