// Stand-in for the appcompat text helper's font callback target: the view a loaded typeface is set on.
package app.styleables

import android.graphics.Typeface

fun interface TypefaceHolder {
    fun setTypeface(typeface: Typeface)
}
