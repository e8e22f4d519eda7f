/*
 * Kotlin Function0 bound to a CampaignsCoreHandlerImpl and a mode fixed at construction; invoke
 * returns CampaignsCoreHandlerImpl.a(handler) when mode is 0 and
 * CampaignsCoreHandlerImpl.b(handler) for every other value, negatives included.
 */
package campaign.handler;

import com.moengage.campaigns.core.internal.CampaignsCoreHandlerImpl;

import kotlin.jvm.functions.Function0;

public final class HandlerSupplier implements Function0 {

    public final CampaignsCoreHandlerImpl handler;
    public final int mode;

    public HandlerSupplier(CampaignsCoreHandlerImpl campaignsCoreHandlerImpl, int mode) {
        this.mode = mode;
        this.handler = campaignsCoreHandlerImpl;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return CampaignsCoreHandlerImpl.a(this.handler);
            default:
                return CampaignsCoreHandlerImpl.b(this.handler);
        }
    }
}
