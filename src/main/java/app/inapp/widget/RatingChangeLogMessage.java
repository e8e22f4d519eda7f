/*
 * Logs a rating value from the rating change listener: index 0 reports the new rating, and other
 * indexes report a missing icon for it.
 */
package app.inapp.widget;

import kotlin.jvm.functions.Function0;

public final class RatingChangeLogMessage implements Function0 {

    public final RatingWidget owner;

    /**
     * Appended by Java float conversion, so 3.5f prints 3.5 and 4f prints 4.0.
     */
    public final float rating;

    public final int index;

    public RatingChangeLogMessage(RatingWidget ratingWidget, float f, int i) {
        this.index = i;
        this.owner = ratingWidget;
        this.rating = f;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return owner.getLogTag() + " setOnCustomRatingBarChangeListener() : onRatingChanged() : rating: " + rating;
            default:
                return owner.getLogTag() + " setOnCustomRatingBarChangeListener() : Couldn't find rating icon for rating " + rating;
        }
    }
}
