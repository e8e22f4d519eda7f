/*
 * Holds the column-name lists for eighteen database tables as public constant string arrays, each
 * filled once by the static initializer when the class is first loaded. Every list begins with
 * "_id", and the remaining names follow in a fixed order, so any code that reads columns by
 * position depends on that order staying as it is. The class is abstract and has only static
 * members, so it cannot be instantiated directly and works as a namespace for these constants.
 */
package db.schema;

public abstract class TableColumns {
    public static final String[] ATTRIBUTE_COLUMNS;
    public static final String[] BATCH_COLUMNS;
    public static final String[] BID_BATCH_COLUMNS;
    public static final String[] CAMPAIGN_COLUMNS;
    public static final String[] CAMPAIGN_LOG_COLUMNS;
    public static final String[] CAMPAIGN_PAYLOAD_COLUMNS;
    public static final String[] CARD_COLUMNS;
    public static final String[] CRASH_COLUMNS;
    public static final String[] EVENT_COLUMNS;
    public static final String[] EVENT_META_COLUMNS;
    public static final String[] GTIME_LOG_COLUMNS;
    public static final String[] KEY_VALUE_COLUMNS;
    public static final String[] MESSAGE_LOG_COLUMNS;
    public static final String[] REQUEST_COLUMNS;
    public static final String[] SENT_NOTIFICATION_COLUMNS;
    public static final String[] SYNCED_TRACE_COLUMNS;
    public static final String[] TRIGGER_COLUMNS;
    public static final String[] USER_ATTRIBUTE_COLUMNS;

    static {
        // Each array is built in a local and then assigned to its constant. The assignments run in
        // a different order from the declarations above, which has no effect because class
        // initialization completes before any of these fields can be read from another class. For
        // example, with "_id" at index 0, "name" in ATTRIBUTE_COLUMNS sits at index 1 and
        // "attribute_level" at index 5.
        String[] allColumns = {"_id", "name", "value", "last_tracked_time", "datatype", "attribute_level"};
        ATTRIBUTE_COLUMNS = allColumns;
        String[] allColumns2 = {"_id", "batch_data", "retry_count", "retry_reason"};
        BATCH_COLUMNS = allColumns2;
        String[] allColumns3 = {"_id", "campaign_id", "ttl", "notification_id", "sent_time"};
        SENT_NOTIFICATION_COLUMNS = allColumns3;
        // CARD_COLUMNS is the longest list at twelve names, and it keeps the card payload in
        // "campaign_payload" next to state flags such as "is_pinned", "is_new_card" and
        // "is_deleted".
        String[] allColumns4 = {"_id", "card_id", "category", "campaign_state", "visibility_status", "last_updated_time", "campaign_payload", "is_pinned", "deletion_time", "is_new_card", "is_deleted", "priority"};
        CARD_COLUMNS = allColumns4;
        String[] allColumns5 = {"_id", "trace", "crash_time", "crash_id"};
        CRASH_COLUMNS = allColumns5;
        String[] allColumns6 = {"_id", "name", "value", "tracked_time", "datatype", "sync_status"};
        EVENT_COLUMNS = allColumns6;
        String[] allColumns7 = {"_id", "gtime", "details"};
        GTIME_LOG_COLUMNS = allColumns7;
        String[] allColumns8 = {"_id", "attribute_name", "attribute_value"};
        USER_ATTRIBUTE_COLUMNS = allColumns8;
        String[] allColumns9 = {"_id", "timestamp", "request_id", "payload", "version"};
        REQUEST_COLUMNS = allColumns9;
        // Eleven names, ending with "campaign_meta". Unlike CAMPAIGN_PAYLOAD_COLUMNS, it has no
        // expiry column, but it does carry both "deletion_time" and "last_received_time".
        String[] allColumns10 = {"_id", "campaign_id", "type", "status", "state", "priority", "last_updated_time", "template_type", "deletion_time", "last_received_time", "campaign_meta"};
        CAMPAIGN_COLUMNS = allColumns10;
        String[] allColumns11 = {"_id", "gtime", "msg", "msgclicked", "msgttl", "msg_tag", "campaign_id"};
        MESSAGE_LOG_COLUMNS = allColumns11;
        String[] allColumns12 = {"_id", "key", "value", "timestamp"};
        KEY_VALUE_COLUMNS = allColumns12;
        String[] allColumns13 = {"_id", "campaign_id", "campaign_payload", "expiry_time"};
        CAMPAIGN_PAYLOAD_COLUMNS = allColumns13;
        String[] allColumns14 = {"_id", "trace", "synced_time"};
        SYNCED_TRACE_COLUMNS = allColumns14;
        String[] allColumns15 = {"_id", "batch_data", "bid"};
        BID_BATCH_COLUMNS = allColumns15;
        String[] allColumns16 = {"_id", "gtime", "details", "campaign_id"};
        CAMPAIGN_LOG_COLUMNS = allColumns16;
        // Eight names for trigger tracking, including the primary event time, the campaign expiry
        // and the window for a secondary event.
        String[] allColumns17 = {"_id", "campaign_id", "module", "trigger_campaign_path", "primary_event_time", "campaign_expiry_time", "time_for_secondary_event", "last_primary_event"};
        TRIGGER_COLUMNS = allColumns17;
        String[] allColumns18 = {"_id", "campaign_info", "event_timestamp", "debug_meta", "meta"};
        EVENT_META_COLUMNS = allColumns18;
    }
}
