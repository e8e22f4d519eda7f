// Stand-ins for Health Connect's temperature unit and value.
package units

enum class TemperatureScale { CELSIUS, FAHRENHEIT }

data class TemperatureValue(val value: Double, val scale: TemperatureScale)
