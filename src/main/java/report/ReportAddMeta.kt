package report

/** What a report add request is sent under: the batch id, which becomes the request id. */
class ReportAddMeta(val metaId: String)
