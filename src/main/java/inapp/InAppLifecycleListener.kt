package inapp

/**
 * Registered by the app or a plugin in the instance's in-app cache; while any is registered, each
 * in-app shown or closed is announced to the app as an in-app event.
 */
interface InAppLifecycleListener
