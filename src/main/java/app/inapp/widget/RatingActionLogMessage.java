/*
 * Supplies rating widget log text about listener setup and action handling, chosen by index and
 * joined with the owner's tag only when invoke runs.
 */
package app.inapp.widget;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class RatingActionLogMessage implements Function0 {

    public final RatingWidget owner;

    public final int index;

    public RatingActionLogMessage(RatingWidget ratingWidget, int i) {
        this.index = i;
        this.owner = ratingWidget;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                // Only case 0 seeds its builder with a single space, so it otherwise matches case
                // 1; indexes above 3 or below 0 fall to the addAction null activity text.
                return StringUtils.concat(new StringBuilder(" "), owner.getLogTag(), " setOnCustomRatingBarChangeListener() : ");
            case 1:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " setOnCustomRatingBarChangeListener() : ");
            case 2:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " setOnCustomRatingBarChangeListener() : completed");
            case 3:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " setOnCustomRatingBarChangeListener() onRatingChanged() : rating change action is null.");
            default:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " addAction() : Activity is null, Returning");
        }
    }
}
