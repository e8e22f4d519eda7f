package app.sdk.core;

/** The in-memory state of one SDK instance. */
public final class InstanceState {

    public final InitialisationState initialisationState = new InitialisationState();

    public static final class InitialisationState {

        /** Set once SdkInitialiser has gone through every stage. */
        public volatile boolean isInitialised;
    }
}
