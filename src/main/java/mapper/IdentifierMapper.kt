package mapper

import app.userstate.UserStateData
import network.model.UserIdentifiers

/**
 * Reads the user identifiers a user-state change carries in its data, under the names the
 * identifiers go by in a request: uid, user_identities and previous_identities. What is missing
 * stays null.
 */
object IdentifierMapper {

    fun toUserIdentifiers(data: UserStateData): UserIdentifiers {
        val attributes = data.data.attributes
        return UserIdentifiers(
            attributes["uid"] as? String,
            toStringMap(attributes["user_identities"]),
            toStringMap(attributes["previous_identities"])
        )
    }

    private fun toStringMap(value: Any?): Map<String, String>? =
        (value as? Map<*, *>)?.entries?.associate { (key, entry) -> key.toString() to entry.toString() }
}
