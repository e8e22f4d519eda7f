package util;

public abstract class Exceptions {

    /**
     * Always throws, the same way as Preconditions.propagate.
     */
    public static void raise(Throwable throwable) {
        Preconditions.propagate(throwable);
    }
}
