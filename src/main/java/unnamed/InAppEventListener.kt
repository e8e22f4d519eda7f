package unnamed

/** Listens to the in-app module's events; handed out as the self-handled listener's default. */
class InAppEventListener
