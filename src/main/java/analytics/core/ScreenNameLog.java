/*
 * Returns one of three fixed screen-name tracking log messages selected by id; the ClickHandler is
 * dereferenced but none of its data goes into the text.
 */
package analytics.core;

import app.init.ClickHandler;

import kotlin.jvm.functions.Function0;

public final class ScreenNameLog implements Function0 {
    public final int id;
    public final ClickHandler clickHandler;

    public ScreenNameLog(ClickHandler clickHandler, int id) {
        this.id = id;
        this.clickHandler = clickHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        ClickHandler clickHandler = this.clickHandler;
        // Ids 0 and 1 give the two whitelist-filtering outcomes, and any other id, for example 2
        // or -1, gives the tracking message.
        switch (id) {
            case 0:
                // getClass throws NullPointerException for a null handler, so invoke fails rather
                // than returning a message.
                clickHandler.getClass();
                return "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): Filtering Screen Names";
            case 1:
                clickHandler.getClass();
                return "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): No Screen names will be tracked.";
            default:
                clickHandler.getClass();
                return "Core_ScreenNameTrackingHelper trackScreenNames() : Tracking Screen Names ";
        }
    }
}
