/*
 * Twelve column names for the card table, listed in a fixed order starting with the "_id" key and
 * ending with "priority".
 */
package card.migration;

/**
 * Column name array
 *
 */
public abstract class CardColumns {
    public static final String[] cardColumns = new String[]{
            "_id",
            "card_id",
            "category",
            "campaign_state",
            "visibility_status",
            "last_updated_time",
            "campaign_payload",
            "is_pinned",
            "deletion_time",
            "is_new_card",
            "is_deleted",
            "priority"
    };
}
