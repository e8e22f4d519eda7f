/*
 * A mutable holder for items, a callback, a count and a time span.
 */
package graphics;

import java.util.List;

public final class Track {
    public List items;
    public EventTask callback;
    public int count;
    public double startTime;
    public double endTime;
}
