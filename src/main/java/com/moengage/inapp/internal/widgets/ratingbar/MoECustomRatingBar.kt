package com.moengage.inapp.internal.widgets.ratingbar

import android.content.Context
import inapp.component.RatingIcon
import session.meta.RatingShape

/**
 * The icon rating bar: each rating has its own icon, kept by rating value.
 */
class MoECustomRatingBar(context: Context, val ratingShape: RatingShape) : BaseRatingBar(context) {

    private var icons: Map<Int, RatingIcon> = emptyMap()

    fun setRatingIcons(icons: Map<Int, RatingIcon>) {
        this.icons = icons
    }

    companion object {
        /** Log text of the bar's icons, by rating. */
        @JvmStatic
        fun a(bar: MoECustomRatingBar): String =
            "InApp_10.1.0_MoECustomRatingBar setRatingIcons() : shape: ${bar.ratingShape}, icons: ${bar.icons.keys}"
    }
}
