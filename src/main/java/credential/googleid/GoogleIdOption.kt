/*
 * Passes two bundles built the same way from the four settings, plus the auto-select flag, an
 * empty set and 500, to WorkConstants.
 */
package credential.googleid

import credentials.WorkConstants
import identity.GoogleIdBundles

class GoogleIdOption(
    val serverClientId: String,
    val nonce: String?,
    val filterByAuthorized: Boolean,
    val autoSelectEnabled: Boolean
) : WorkConstants(
    GoogleIdBundles.buildBundle(serverClientId, nonce, filterByAuthorized, autoSelectEnabled),
    GoogleIdBundles.buildBundle(serverClientId, nonce, filterByAuthorized, autoSelectEnabled),
    autoSelectEnabled,
    emptySet(),
    500
) {
    init {
        // This check runs after the superclass call, so both bundles are already built before an
        // empty id throws IllegalArgumentException.
        require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
    }
}
