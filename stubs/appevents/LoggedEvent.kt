// Stand-in for the app-events SDK's logged event.
package appevents

class LoggedEvent(val name: String)
