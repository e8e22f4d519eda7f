/*
 * Wraps a serializable millisecond timestamp, derives microseconds and whole seconds from it, and
 * subtracts two timestamps into a Duration.
 */
package com.google.firebase.sessions

import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Serializable
public data class Time(val ms: Long) {
    val us: Long = ms * 1000

    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    val seconds: Long = ms / 1000

    operator fun minus(time: Time): Duration {
        return (ms - time.ms).toDuration(DurationUnit.MILLISECONDS)
    }
}
