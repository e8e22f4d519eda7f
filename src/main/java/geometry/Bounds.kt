/*
 * Axis-aligned rectangle with y growing downward, since points inside need top <= y <= bottom.
 */
package geometry

class Bounds(val left: Double, val right: Double, val top: Double, val bottom: Double) {

    val centerX: Double
        get() {
            return (left + right) / 2.0
        }
    val centerY: Double
        get() {
            return (top + bottom) / 2.0
        }

    fun contains(x: Double, y: Double): Boolean {
        return left <= x && x <= right && top <= y && y <= bottom
    }

    fun intersects(bb: Bounds): Boolean {
        // Strict tests: rectangles that share only an edge, like right 5 and bb.left 5, do not
        // intersect, unlike contains, which counts edge points.
        return (bb.left < right && left < bb.right && bb.top < bottom && top < bb.bottom)
    }
}
