package campaigndata

/**
 * A self-handled campaign with the campaign it belongs to and its account. Readers cast the
 * campaign data and account meta to their types.
 */
class RequestHolder(val campaignData: Any, val accountMeta: Any, val inAppData: SelfHandledPayload) {

    override fun toString(): String {
        return "RequestHolder(campaignData=$campaignData, accountMeta=$accountMeta, inAppData=$inAppData)"
    }
}
