// Stand-in for an outside data origin model: only its mode.
package origin

class DataOriginModel(@JvmField val mode: Int)
