/*
 * Supplies wall-clock milliseconds; BehaviorLogger times screens with it.
 */
package com.minevel.core

class SystemTimer {
    fun now(): Long = System.currentTimeMillis()
}
