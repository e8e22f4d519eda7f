package com.moengage.inapp.internal.widgets.ratingbar

import android.content.Context
import inapp.component.RatingIcon
import inapp.ratingbar.RatingBarInvoker
import logging.Logger2
import session.meta.RatingShape

/**
 * The icon rating bar: each rating has its own icon, kept by rating value.
 */
class MoECustomRatingBar(context: Context, val ratingShape: RatingShape) : BaseRatingBar(context) {

    private var icons: Map<Int, RatingIcon> = emptyMap()

    fun setRatingIcons(icons: Map<Int, RatingIcon>) {
        this.icons = icons
    }

    override fun setNumStars(numStars: Int) {
        super.setNumStars(numStars)
        Logger2.print(message = RatingBarInvoker(this, numStars, 0))
    }

    override fun setRating(rating: Float) {
        super.setRating(rating)
        Logger2.print(message = RatingBarInvoker(this, rating.toInt(), 1))
    }

    companion object {
        /** Log text of the bar's icons, by rating. */
        @JvmStatic
        fun a(bar: MoECustomRatingBar): String =
            "InApp_10.1.0_MoECustomRatingBar setRatingIcons() : shape: ${bar.ratingShape}, icons: ${bar.icons.keys}"

        /** Log text of the number of icons the bar shows. */
        @JvmStatic
        fun b(bar: MoECustomRatingBar, numStars: Int): String =
            "InApp_10.1.0_MoECustomRatingBar setNumStars() : shape: ${bar.ratingShape}, numStars: $numStars"

        /** Log text of the rating set and the icon it picks. */
        @JvmStatic
        fun c(bar: MoECustomRatingBar, rating: Int): String =
            "InApp_10.1.0_MoECustomRatingBar setRating() : rating: $rating, icon: ${bar.icons[rating]}"
    }
}
