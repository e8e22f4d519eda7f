/*
 * UserSession holds one session's id, start time, traffic source and last interaction time, with
 * value-based equality over all four.
 */
package analytics

internal class UserSession(
  public val sessionId: String,
  public val startTime: String,
  public var source: TrafficSource?,
  public var lastInteractionTime: Long
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserSession) return false
    if (sessionId != other.sessionId) return false
    if (startTime != other.startTime) return false
    if (source != other.source) return false
    if (lastInteractionTime != other.lastInteractionTime) return false
    return true
  }

  /**
   * The hash combines the same four properties as equals, with multiplier 31. source and
   * lastInteractionTime are mutable, so changing them while a session is a key in a hashed
   * collection changes its hash. The source term adds 0 either way, since TrafficSource.hashCode
   * returns 0.
   */
  override fun hashCode(): Int {
    var result = sessionId.hashCode()
    result = 31 * result + startTime.hashCode()
    result = 31 * result + (source?.hashCode() ?: 0)
    result = 31 * result + lastInteractionTime.hashCode()
    return result
  }

  override fun toString(): String = StringBuilder("UserSession(sessionId=").append(this.sessionId).
      append(", startTime=").append(this.startTime).append(", source=").append(this.source).
      append(", lastInteractionTime=").append(this.lastInteractionTime).append(')').toString()
}
