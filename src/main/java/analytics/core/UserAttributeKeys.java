/*
 * Keeps a fixed map from user attribute names to the short keys they are stored under, for example
 * USER_ATTRIBUTE_USER_EMAIL to "u_em" and last_known_location to "geo".
 */
package analytics.core;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class UserAttributeKeys {
    /**
     * mapOf keeps the pairs in insertion order, and looking up a name that is not listed returns
     * null.
     */
    public static final Map attributeKeys = MapsKt.mapOf(TuplesKt.to("USER_ATTRIBUTE_UNIQUE_ID", "uid"), TuplesKt.to("USER_ATTRIBUTE_USER_EMAIL", "u_em"), TuplesKt.to("USER_ATTRIBUTE_USER_GENDER", "u_gd"), TuplesKt.to("USER_ATTRIBUTE_USER_NAME", "u_n"), TuplesKt.to("USER_ATTRIBUTE_USER_FIRST_NAME", "u_fn"), TuplesKt.to("USER_ATTRIBUTE_USER_LAST_NAME", "u_ln"), TuplesKt.to("USER_ATTRIBUTE_USER_MOBILE", "u_mb"), TuplesKt.to("USER_ATTRIBUTE_USER_BDAY", "u_bd"), TuplesKt.to("last_known_location", "geo"));
}
