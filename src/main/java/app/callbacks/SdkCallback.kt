package app.callbacks

/** Marks a callback that the SDK calls back into. */
interface SdkCallback
