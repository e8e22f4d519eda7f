/*
 * Builds a screen-name tracking log message that ends with the captured set of activities,
 * choosing one of two wordings by id.
 */
package analytics.core;

import java.util.Set;

import app.init.ClickHandler;

import kotlin.jvm.functions.Function0;

public final class ScreenNameActivityLog implements Function0 {
    public final int id;
    public final ClickHandler clickHandler;
    /**
     * Appended through its toString, so a null set prints as "null" and an empty one as "[]".
     */
    public final Set activities;

    public ScreenNameActivityLog(ClickHandler clickHandler, Set set, int id) {
        this.id = id;
        this.clickHandler = clickHandler;
        this.activities = set;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        ClickHandler clickHandler = this.clickHandler;
        Set set = this.activities;
        // Id 0 gives the eligible-activity wording, and every other id, negatives included, gives
        // the tracked-activity wording.
        switch (id) {
            case 0:
                // Dereferencing the handler throws NullPointerException if it is null, before any
                // text is built.
                clickHandler.getClass();
                return "Core_ScreenNameTrackingHelper trackScreenNames(): Eligible activity to be tracked " + set;
            default:
                clickHandler.getClass();
                return "Core_ScreenNameTrackingHelper trackScreenNames(): tracked activity " + set;
        }
    }
}
