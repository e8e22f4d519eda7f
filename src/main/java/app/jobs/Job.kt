package app.jobs

/**
 * A unit of work for an instance's task handler. A synchronous job runs alone: while one with the
 * same tag is queued or running, another with that tag is dropped.
 */
class Job(val tag: String, val isSynchronous: Boolean, val runnable: Runnable)
