package crash

/**
 * Whether the SDK's uncaught exception handler is already installed in this process; callers
 * check and set it while holding this object's lock.
 */
internal object CrashHandlerInstaller {
    var isInstalled: Boolean = false
}
