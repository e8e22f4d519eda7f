package com.moengage.inapp.internal.widgets.ratingbar

import android.content.Context
import android.content.res.ColorStateList

/**
 * The plain star rating bar, drawn in one color.
 */
class MoERatingBar(context: Context) : BaseRatingBar(context) {

    fun setColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }
}
