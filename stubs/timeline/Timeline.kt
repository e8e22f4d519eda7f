// Stand-ins for media3's Timeline and Timeline.Period: only the types.
package timeline

class Timeline

class TimelinePeriod
