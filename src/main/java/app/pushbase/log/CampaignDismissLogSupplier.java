/*
 * Produces log messages for two checks, whether a previous campaign should be dismissed and
 * whether the minimum display criteria are met, each ending in the campaign id. Selectors 0 and 1
 * pick the two checking messages, and any other value gives the "criteria met" message.
 */
package app.pushbase.log;

import app.inapp.PushToInAppHandler;

import kotlin.jvm.functions.Function0;

import push.model.NotificationData;

public final class CampaignDismissLogSupplier implements Function0 {
    public final int selector;
    public final PushToInAppHandler this$0;
    public final NotificationData this$1;

    public CampaignDismissLogSupplier(PushToInAppHandler pushToInAppHandler, NotificationData notificationData, int n) {
        this.selector = n;
        this.this$0 = pushToInAppHandler;
        this.this$1 = notificationData;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                this.this$0.getClass();
                // The campaign id is read when invoke runs, not at construction, and is cast to
                // String, so a non-null id of another type would throw ClassCastException here.
                return "PushBase_9.6.0_ConditionValidator shouldDismissPreviousCampaign() : Checking if previous campaign should be dismissed, campaign-id: " + (String)this.this$1.campaignId;
            }
            case 1: {
                this.this$0.getClass();
                return "PushBase_9.6.0_ConditionValidator hasMinimumDisplayCriteriaMet() : Validating minimum display criteria, campaign-id: " + (String)this.this$1.campaignId;
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_ConditionValidator hasMinimumDisplayCriteriaMet() : Minimum display criteria met, campaign-id: " + (String)this.this$1.campaignId;
    }
}
