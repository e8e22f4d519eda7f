package app.callbacks

/** Makes the callbacks that SDK events carry. */
object CallbackFactory {

    @JvmStatic
    fun create(callback: SdkCallback): SdkCallback = callback
}
