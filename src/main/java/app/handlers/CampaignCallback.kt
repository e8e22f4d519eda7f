package app.handlers

import app.callbacks.SdkCallback

/**
 * The callback an SDK event carries; [target] is the notifier that sends the event and [kind]
 * the event it answers (5: SDK initialised).
 */
class CampaignCallback(val target: Any?, val kind: Int) : SdkCallback
