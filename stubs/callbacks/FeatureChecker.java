// Stand-in for media3's analytics listener event that carries an event time and a value (decoder counters).
package callbacks;

public final class FeatureChecker {
    public final Object eventTime;
    public final Object value;
    public final int kind;

    public FeatureChecker(Object eventTime, Object value, int kind) {
        this.eventTime = eventTime;
        this.value = value;
        this.kind = kind;
    }
}
