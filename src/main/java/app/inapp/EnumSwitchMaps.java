/*
 * Precomputes ordinal-to-case tables for three enums once, when the class initializes. A switch
 * elsewhere can then read table[constant.ordinal()] and branch on small fixed integers. Constants
 * given no entry keep the array default of 0, which such a switch treats as no match.
 */
package app.inapp;

import app.midavik.MidaVikUnit;
import session.meta.CampaignDeliveryStatus;
import session.meta.TriggerType;

/** Ordinal lookup tables for switches over these enums. */
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$session$meta$CampaignDeliveryStatus;
    public static final int[] $SwitchMap$session$meta$EvaluationTrigger;
    public static final int[] $SwitchMap$app$midavik$FrequencyPeriod;

    static {
        // The table is sized by the runtime enum's constant count, so it covers every ordinal.
        // SUCCESS maps to 1 and CAMPAIGN_PURPOSE_SERVED to 2.
        int[] statusMap = new int[CampaignDeliveryStatus.values().length];
        // Each assignment sits in its own try. A constant missing at runtime then raises
        // NoSuchFieldError for that entry only, leaves it 0, and lets the rest of the table and
        // the class still initialize.
        try {
            statusMap[CampaignDeliveryStatus.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[CampaignDeliveryStatus.CAMPAIGN_PURPOSE_SERVED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$session$meta$CampaignDeliveryStatus = statusMap;
        int[] triggerMap = new int[TriggerType.values().length];
        try {
            triggerMap[TriggerType.SCREEN_LOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            triggerMap[TriggerType.CUSTOM_EVENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            triggerMap[TriggerType.SESSION_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            triggerMap[TriggerType.SHOW_PREVIEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$session$meta$EvaluationTrigger = triggerMap;
        int[] periodMap = new int[MidaVikUnit.values().length];
        try {
            periodMap[MidaVikUnit.HOUR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[MidaVikUnit.DAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[MidaVikUnit.SESSION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$midavik$FrequencyPeriod = periodMap;
    }
}
