package app.feature

/**
 * Names one feature whose state a [NotificationHandler] is made for.
 */
class FeatureName
