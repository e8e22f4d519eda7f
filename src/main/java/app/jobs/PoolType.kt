package app.jobs

/**
 * The kind of executor a module builds for its own threads: a cached pool, a pool of one thread,
 * or a scheduled pool.
 */
enum class PoolType {
    UNRESTRICTED_POOL_SIZE,
    RESTRICTED_POOL_SIZE,
    SCHEDULED_POOL
}
