// Stand-in for the app-events SDK's suggested-events prediction.
package prediction

object PredictionEngine {
    @JvmField
    val eventSet: Set<String> = emptySet()
}

object SuggestedEventHandler {
    @JvmStatic
    fun processPrediction(queriedEvent: String, buttonText: String, dense: FloatArray) {}
}
