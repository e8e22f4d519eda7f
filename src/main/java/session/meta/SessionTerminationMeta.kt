/*
 * Internal pair that holds a session termination event type and its test in-app metadata.
 */
package session.meta

import inapp.attributes.TestInAppMeta

internal data class SessionTerminationMeta(
    val sessionTerminationType: SessionEventType,
    val testInAppMeta: TestInAppMeta
)
