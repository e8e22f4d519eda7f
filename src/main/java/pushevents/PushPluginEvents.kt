// The Flutter plugin's push event models: a permission result and a push payload event.
package pushevents

/** The user's answer to the notification permission: granted or not. */
data class PermissionEvent(val isGranted: Boolean)

class PushEvent
