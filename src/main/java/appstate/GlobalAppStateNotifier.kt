package appstate

/** Observers of the app's foreground and background state, shared by every SDK instance. */
object GlobalAppStateNotifier {

    @JvmField
    val observers: MutableSet<Any> = java.util.Collections.synchronizedSet(LinkedHashSet())
}
