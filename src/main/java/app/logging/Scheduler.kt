package app.logging

/**
 * The push token registration handler, as the log texts of moengage.logging.LogMessageProvider
 * name it. Those texts only need its type.
 */
class Scheduler
