// Stand-in for the app-events SDK's suggested-events prediction (engine, model helper, result store); no model can be had here.
package app.prediction

import org.json.JSONObject

class PredictionEngine(@JvmField val screenName: String) {
    companion object {
        @JvmField val processedViews: MutableSet<String> = HashSet()
    }
}

object PredictionModelHelper {
    // Without a model no features are extracted, so no prediction runs.
    @JvmStatic fun extractFeatures(identifier: String, viewData: JSONObject): FloatArray? = null

    @JvmStatic fun buildTextInput(buttonText: String, screenName: String, identifier: String): String =
        "$buttonText | $screenName, $identifier"

    @JvmStatic fun processPrediction(label: String, buttonText: String, features: FloatArray) {
    }
}

object PredictionStore {
    private val predictions = HashMap<String, String>()

    @JvmStatic fun save(pathId: String, label: String) {
        synchronized(predictions) { predictions[pathId] = label }
    }
}
