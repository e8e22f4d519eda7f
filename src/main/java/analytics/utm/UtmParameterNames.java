/*
 * Holds, for each campaign attribute, the query-parameter keys that name it: the prefixed utm_ key
 * first, then the bare name, as two-element read-only lists from Kotlin's listOf.
 */
package analytics.utm;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class UtmParameterNames {
    public static final List SOURCE_KEYS = CollectionsKt.listOf("utm_source", "source");
    public static final List CAMPAIGN_KEYS = CollectionsKt.listOf("utm_campaign", "campaign");
    public static final List MEDIUM_KEYS = CollectionsKt.listOf("utm_medium", "medium");
    public static final List ID_KEYS = CollectionsKt.listOf("utm_id", "id");
    public static final List CONTENT_KEYS = CollectionsKt.listOf("utm_content", "content");
    public static final List TERM_KEYS = CollectionsKt.listOf("utm_term", "term");
}
