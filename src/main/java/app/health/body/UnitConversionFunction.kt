/*
 * Wraps a double as kilocalories when variant is 6 or 7, and as grams for any other variant.
 */
package app.health.body

import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Mass

class UnitConversionFunction(private val variant: Int) : (Double) -> Any {
    override fun invoke(p1: Double): Any = when (variant) {
        6, 7 -> Energy.kilocalories(p1)
        else -> Mass.grams(p1)
    }
}
