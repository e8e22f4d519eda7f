package inapp

/**
 * Registered by the app or a plugin in the instance's in-app cache to hear of the actions of the
 * in-apps shown.
 */
interface InAppActionListener
