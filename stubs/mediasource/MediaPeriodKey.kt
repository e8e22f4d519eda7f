// Stand-in for media3's MediaPeriodHolder as the analytics collector reads it: the period being read.
package mediasource

class MediaPeriodKey
