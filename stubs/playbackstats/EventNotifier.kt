// Stand-in for media3's analytics listener event of the given kind, sent by the analytics collector.
package playbackstats

class EventNotifier(val kind: Int)
