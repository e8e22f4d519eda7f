package app.coroutines

object DelayHelper {
    // Suspends without blocking the thread.
    suspend fun delay(millis: Long) = kotlinx.coroutines.delay(millis)
}
