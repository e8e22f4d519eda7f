// Stand-ins for the Flutter plugin's push event models: a permission result and a push payload event.
package pushevents

class PermissionEvent

class PushEvent
