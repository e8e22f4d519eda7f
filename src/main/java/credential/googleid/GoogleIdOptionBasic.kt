/*
 * Passes two identical StatsMergeUtils bundles of the three settings, plus true, an empty set and
 * 2000, to WorkConstants.
 */
package credential.googleid

import credentials.WorkConstants
import shared.StatsMergeUtils

class GoogleIdOptionBasic(
    val serverClientId: String,
    val nonce: String?,
    val linkedServiceId: String?
) : WorkConstants(
    StatsMergeUtils.buildBundle(serverClientId, nonce, linkedServiceId),
    StatsMergeUtils.buildBundle(serverClientId, nonce, linkedServiceId),
    true,
    emptySet(),
    2000
) {
    /**
     * An empty id throws IllegalArgumentException, but only after both bundles are built.
     */
    init {
        require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
    }
}
