// Stand-ins for the Flutter plugin's in-app event models: a self-handled campaign event and a click action event.
package inappevents

class InAppSelfHandledEvent(val data: Any?)

class InAppActionEvent(val actionType: Any?, val actionData: Any?)
