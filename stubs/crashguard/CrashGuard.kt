// Stand-in for the app-events SDK's crash guard: a class that threw is kept out of later calls.
package crashguard

object CrashGuard {
    private val crashed = HashSet<Class<*>>()

    @JvmStatic
    @Synchronized
    fun isCrashing(type: Class<*>): Boolean = type in crashed

    @JvmStatic
    @Synchronized
    fun handle(type: Class<*>, e: Throwable) {
        crashed.add(type)
    }
}
