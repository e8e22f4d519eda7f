package scaling

/**
 * A size given as percentages of the screen; a negative height follows the width.
 */
data class ScaleRule(val width: Double, val height: Double)
