package appstate

/**
 * One app state change as handed to the listeners; isEnabled tells the listener to queue its work
 * on the task handler instead of running it on the calling thread.
 */
class CommandData(val event: AppStateEvent, val isEnabled: Boolean)
