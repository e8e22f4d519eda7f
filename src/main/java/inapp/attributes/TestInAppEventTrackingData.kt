package inapp.attributes

import app.core.TypedHandler

internal data class TestInAppEventTrackingData(
    val eventName: String,
    val testInAppAttributes: TypedHandler,
    val currentState: CurrentState
) {
    /**
     * Each call builds its own TypedHandler(27), so instances made here never share attributes.
     */
    constructor(eventName: String, currentState: CurrentState) : this(
        eventName,
        TypedHandler(27),
        currentState
    )
}
