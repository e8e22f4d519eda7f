package inapp.attributes

internal data class TestInAppEventTrackingData(
    val eventName: String,
    val testInAppAttributes: TestInAppAttributes,
    val currentState: CurrentState
) {
    /**
     * Each call builds its own TestInAppAttributes, so instances made here never share attributes.
     */
    constructor(eventName: String, currentState: CurrentState) : this(
        eventName,
        TestInAppAttributes(),
        currentState
    )
}
