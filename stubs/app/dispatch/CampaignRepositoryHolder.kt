// Stand-in for the deep-link plugin's link handler: a link handed on once nothing is pending.
package app.dispatch

import android.net.Uri

open class CampaignRepositoryHolder {
    var pending = false
    open fun handleUri(uri: Uri) {}
}
