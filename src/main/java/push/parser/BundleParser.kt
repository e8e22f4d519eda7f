package push.parser

import android.os.Bundle
import core.model.SdkInstance
import push.model.NotificationData

// variant is not read; every variant keeps only the instance
class BundleParser(val sdkInstance: SdkInstance, variant: Int) {

    /**
     * A payload without gcm_campaign_id gives an empty campaign id.
     */
    fun parse(bundle: Bundle): NotificationData {
        val campaignId = bundle.getString("gcm_campaign_id", "")
        return NotificationData(campaignId, bundle)
    }
}
