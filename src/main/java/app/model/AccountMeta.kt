/*
 * Holds an appId; equality, hash code and text form depend only on appId, so two instances with
 * equal ids are interchangeable.
 */
package app.model

/**
 * Account Meta
 *
 */
class AccountMeta(val appId: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountMeta) return false

        if (appId != other.appId) return false

        return true
    }

    override fun hashCode(): Int {
        return appId.hashCode()
    }

    override fun toString(): String {
        return "AccountMeta(appId=$appId)"
    }
}
