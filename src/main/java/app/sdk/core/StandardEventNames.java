/*
 * Holds a fixed set of event name strings covering notification, coupon, token, in-app, rating,
 * card, scheduling, activity-start, exit, install, update, personalization and offering events.
 * The class is abstract and has only a static field, so it is used without creating instances.
 */
package app.sdk.core;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class StandardEventNames {


    /**
     * SetsKt.setOf returns a read-only set. contains() lookups match exact, case-sensitive names,
     * and the raw Set type means elements come back as Object.
     */
    public static final Set eventNames = SetsKt.setOf(new String[]{
            "NOTIFICATION_RECEIVED_MOE",
            "NOTIFICATION_CLICKED_MOE",
            "EVENT_ACTION_COUPON_CODE_COPY",
            "TOKEN_EVENT",
            "MOE_IN_APP_SHOWN",
            "MOE_IN_APP_CLICKED",
            "MOE_IN_APP_AUTO_DISMISS",
            "MOE_IN_APP_DISMISSED",
            "MOE_APP_RATED",
            "MOE_CARD_DELIVERED",
            "MOE_CARD_IMPRESSION",
            "MOE_CARD_CLICKED",
            "MOE_CARD_DISMISSED",
            "MOE_CARD_INBOX_CLICKED",
            "NOTIFICATION_OFFLINE_MOE",
            "DT_CAMPAIGN_SCHEDULED",
            "EVENT_ACTION_ACTIVITY_START",
            "MOE_APP_EXIT",
            "INSTALL",
            "UPDATE",
            "MOE_PERSONALIZATION_MESSAGE_SHOWN",
            "MOE_PERSONALIZATION_MESSAGE_CLICKED",
            "MOE_OFFERING_SHOWN",
            "MOE_OFFERING_CLICKED"
    });
}
