/*
 * Maps an input to a Health Connect unit or, for variants outside 0 to 22, to a barcode scanner
 * taken from ML Kit's shared context. Variants 0 to 22 require a Number and wrap its double value
 * in the unit set for that range. Any other variant, negatives included, treats the input as
 * nullable scanner options.
 */
package app.health.body

import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Power
import androidx.health.connect.client.units.TemperatureDelta
import androidx.health.connect.client.units.Velocity
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.BarcodeScannerOptions

class UnitOrClientFunction(private val variant: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (variant) {
        in 0..9 -> Mass.grams((p1 as Number).toDouble())
        in 10..12 -> Power.watts((p1 as Number).toDouble())
        in 13..15 -> TemperatureDelta.celsius((p1 as Number).toDouble())
        in 16..18 -> Velocity.metersPerSecond((p1 as Number).toDouble())
        19 -> Energy.kilocalories((p1 as Number).toDouble())
        in 20..22 -> Mass.kilograms((p1 as Number).toDouble())
        else -> {
            // A non-null input that is not BarcodeScannerOptions throws ClassCastException at this
            // cast.
            val options = p1 as BarcodeScannerOptions?
            // Without options the scanner is built from the default options
            if (options == null) {
                MlKitContext.getInstance().get(n8.c_2::class.java).a(n8.d_2.k)
            } else {
                MlKitContext.getInstance().get(n8.c_2::class.java).a(options)
            }
        }
    }
}
