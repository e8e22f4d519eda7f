package app.pushbase.log;

/**
 * The push helper. Its log texts come from PushHelperLogSupplier.
 */
public final class PushTrackingState {
}
