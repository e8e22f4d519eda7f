/*
 * Produces the three log messages of the already-shown check for a campaign, each ending in the
 * campaign id from the data passed in. Selector 0 logs the start of the check, 1 the already-shown
 * outcome, and any other value the not-yet-shown outcome.
 */
package app.pushbase.log;

import app.inapp.PushToInAppHandler;

import push.model.NotificationData;

import kotlin.jvm.functions.Function0;

public final class CampaignShownLogSupplier implements Function0 {
    public final int selector;
    public final PushToInAppHandler this$0;
    public final NotificationData this$1;

    /**
     * The handler is kept only for a null check in invoke, and the data object supplies the
     * campaign id.
     */
    public CampaignShownLogSupplier(PushToInAppHandler pushToInAppHandler, NotificationData campaignData, int n) {
        this.selector = n;
        this.this$0 = pushToInAppHandler;
        this.this$1 = campaignData;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                this.this$0.getClass();
                return "PushBase_9.6.0_ConditionValidator isCampaignAlreadyShown() : Checking if campaign is shown, campaign-id: " + (String)this.this$1.campaignId;
            }
            case 1: {
                this.this$0.getClass();
                return "PushBase_9.6.0_ConditionValidator isCampaignAlreadyShown() : Campaign already shown, ignoring. campaign-id: " + (String)this.this$1.campaignId;
            }
        }
        this.this$0.getClass();
        return "PushBase_9.6.0_ConditionValidator isCampaignAlreadyShown() : Campaign is not shown yet, will try to show, campaign-id: " + (String)this.this$1.campaignId;
    }
}
