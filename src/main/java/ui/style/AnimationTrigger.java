/*
 * Lists three trigger kinds; the static block wraps values() into an EnumEntries list in
 * declaration order.
 */
package ui.style;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public
enum AnimationTrigger {
    APP_OPEN,
    IMMEDIATE,
    SEGMENT_RE_EVALUATION;


    private static final EnumEntries<AnimationTrigger> $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
