package ui.style

/**
 * The auto-dismiss task of one shown campaign, posted to the main thread until it runs or is
 * removed.
 */
class ViewCallback(@JvmField val campaignId: String, val runnable: Runnable)
