package inapp.model

/**
 * The campaign picked for a test in-app session: the module it belongs to ("general" or "smart")
 * and, for general campaigns, its path with the campaign type.
 */
class InAppCampaign(val module: String, val campaignPath: Path?) {

    /**
     * campaignType is the template, for example "POP_UP", "FULL_SCREEN", "NON_INTRUSIVE" or
     * "SELF_HANDLED".
     */
    class Path(val campaignType: String)
}
