package inapp;

import app.inapp.CampaignFetcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * ViewBuilder texts about the campaigns picked for display. Kind 12 reads the picked nudge from
 * its holder when invoked; any other kind prints the picked self-handled campaigns.
 */
public final class ListMessages implements Function0 {
    public final int kind;
    public final CampaignFetcher fetcher;
    public final Object value;

    public ListMessages(int kind, CampaignFetcher fetcher, Object value) {
        this.kind = kind;
        this.fetcher = fetcher;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 12:
                return "InApp_10.1.0_ViewBuilder showNudgeInApp() : Suitable InApp: " + ((Ref.ObjectRef) this.value).element;
            default:
                return "InApp_10.1.0_ViewBuilder getSelfHandledInApps() : Suitable InApps: " + this.value;
        }
    }
}
