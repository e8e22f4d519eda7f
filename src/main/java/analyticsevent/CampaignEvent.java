package analyticsevent;

import app.model.AccountMeta;
import campaigndata.RequestHolder;

/**
 * A self-handled campaign event passed in from Flutter: the account, what happened, the campaign
 * and, for a click, the widget clicked (-1 when none).
 */
public final class CampaignEvent {

    public final AccountMeta accountMeta;
    public final EventType eventType;
    public final RequestHolder data;
    public final int widgetId;

    public CampaignEvent(AccountMeta accountMeta, EventType eventType, RequestHolder data, int widgetId) {
        this.accountMeta = accountMeta;
        this.eventType = eventType;
        this.data = data;
        this.widgetId = widgetId;
    }

    @Override
    public String toString() {
        return "CampaignEvent(accountMeta=" + accountMeta + ", eventType=" + eventType + ", data=" + data
                + ", widgetId=" + widgetId + ")";
    }
}
