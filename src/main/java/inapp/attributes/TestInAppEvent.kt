/*
 * Holds one named event with its attributes, a CurrentState and a timestamp string.
 * TestInAppEventSerializer converts it.
 */
package inapp.attributes

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = TestInAppEventSerializer::class)
internal data class TestInAppEvent(
    val name: String,
    val attributes: JsonObject,
    val currentState: CurrentState,
    val timestamp: String,
) {

    companion object
}
