// Stand-in for a library's update event.
package events

class UpdateEvent
