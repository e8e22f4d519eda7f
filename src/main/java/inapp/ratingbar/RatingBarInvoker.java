/*
 * Defers a call on a rating bar with a stored integer. invoke calls the static b for caseId 0 and
 * c for any other id, and returns that call's result.
 */
package inapp.ratingbar;

import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar;

import kotlin.jvm.functions.Function0;

public final class RatingBarInvoker implements Function0 {
    public final int caseId;
    public final MoECustomRatingBar ratingBar;
    public final int value;

    /**
     * The second parameter is the value and the third is the caseId, which is the reverse of the
     * field order; swapping them at a call site would go unnoticed by the compiler.
     */
    public RatingBarInvoker(MoECustomRatingBar moECustomRatingBar, int i, int i2) {
        this.caseId = i2;
        this.ratingBar = moECustomRatingBar;
        this.value = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                return MoECustomRatingBar.b(this.ratingBar, this.value);
            default:
                return MoECustomRatingBar.c(this.ratingBar, this.value);
        }
    }
}
