/*
 * An immutable two-dimensional point with value-based equality, hashing and text form.
 */
package com.google.maps.android.geometry

class Point(
    val x: Double,
    val y: Double,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance never equals a Point.
        if (other?.javaClass != Point::class.java) return false
        val p = other as Point
        return x == p.x && y == p.y
    }

    override fun hashCode(): Int = 31 * x.hashCode() + y.hashCode()

    override fun toString(): String = "Point(x=$x, y=$y)"
}
