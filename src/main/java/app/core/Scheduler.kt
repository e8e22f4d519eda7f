package app.core

/**
 * The inbox helper named by the log texts of inbox.InboxLogSupplier and app.tasks.ActionRunnable.
 * Those texts only need its type.
 */
class Scheduler
