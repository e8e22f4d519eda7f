// Stand-in for the app-events SDK's crash shield: a class it reports a crash for is disabled from then on.
package app.crash

object CrashReporter {
    private val disabled = HashSet<Class<*>>()

    @JvmStatic fun isDisabled(owner: Class<*>): Boolean = synchronized(disabled) { owner in disabled }

    @JvmStatic fun report(owner: Class<*>, error: Throwable) {
        synchronized(disabled) { disabled.add(owner) }
    }
}
