package core

/** Meta of the host app as the SDK reports it. */
class AppContext(val appVersion: Int)
