/*
 * Bundles headers, the report payload, a test-server flag and meta, and builds BaseRequest from
 * baseRequest plus reportAddMeta.metaId.
 */
package network.data

import report.ReportAddMeta
import camera.impl.BaseRequest

internal data class ReportAddRequest(
    val baseRequest: BaseRequest,
    val headers: Map<String, String>,
    val reportAddPayload: ReportAddPayload,
    val shouldSendRequestToTestServer: Boolean,
    val reportAddMeta: ReportAddMeta
) : BaseRequest(baseRequest, reportAddMeta.metaId)
