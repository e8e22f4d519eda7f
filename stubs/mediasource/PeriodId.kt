// Stand-in for media3's MediaPeriodId: only the type.
package mediasource

class PeriodId
