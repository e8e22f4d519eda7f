/*
 * Holds the console activity's layout id from the app's generated R class.
 */
package com.minevel.res

import com.capillarytech.caringpharma.R

object Layouts {
    val console_activity: Int = R.layout.console_activity
}
