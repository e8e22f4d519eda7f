// Stand-in for the app-events SDK's on-device model manager and its task types; no models can be fetched here.
package app.model

enum class PredictionTaskType { MTML_APP_EVENT_PREDICTION }

object ModelManager {
    @JvmStatic fun predict(taskType: PredictionTaskType, features: Array<FloatArray>, texts: Array<String>): Array<String>? = null
}
