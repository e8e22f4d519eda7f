package session.meta

/**
 * How the in-app is drawn: native views or an HTML page in a web view.
 */
enum class CampaignMode {
    NATIVE,
    HTML
}
