package app.feature

/**
 * Made on demand for one [FeatureName].
 */
class NotificationHandler(val featureName: FeatureName)
