/*
 * Serializable body with required query_params and user_session_attributes and optional test_data
 * and identifiers, both null by default. As a plain class, it defines equals, hashCode and
 * toString itself, each covering all four properties, so two payloads with equal contents compare
 * equal and hash alike.
 */
package app.inapp2

import core.model.UserSessionAttributes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import network.model.UserIdentifiers

@Serializable
internal class InAppMetaPayload(
    @SerialName("query_params")
    val queryParams: JsonObject,
    @SerialName("test_data")
    val testData: JsonObject? = null,
    @SerialName("user_session_attributes")
    val userSessionAttributes: UserSessionAttributes,
    @SerialName("identifiers")
    val identifiers: UserIdentifiers? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any object that is not an InAppMetaPayload, including null, is unequal.
        if (other !is InAppMetaPayload) return false

        if (queryParams != other.queryParams) return false
        if (testData != other.testData) return false
        if (userSessionAttributes != other.userSessionAttributes) return false
        if (identifiers != other.identifiers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = queryParams.hashCode()
        // A null optional field contributes 0 before the next multiply by 31, which matches the
        // null-tolerant checks in equals.
        result = 31 * result + (testData?.hashCode() ?: 0)
        result = 31 * result + userSessionAttributes.hashCode()
        result = 31 * result + (identifiers?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InAppMetaPayload(" +
                "queryParams=$queryParams, " +
                "testData=$testData, " +
                "userSessionAttributes=$userSessionAttributes, " +
                "identifiers=$identifiers" +
                ")"
    }
}
