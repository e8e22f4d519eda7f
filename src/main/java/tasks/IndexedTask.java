package tasks;

/**
 * A task picked by its index; util.Preconditions keeps the one with index 0.
 */
public final class IndexedTask {
    public final int index;

    public IndexedTask(int index) {
        this.index = index;
    }
}
