/*
 * Holds view ids from the app's generated R class as plain Ints.
 */
package com.minevel.res

import com.capillarytech.caringpharma.R

object Ids {
    val txtSession: Int = R.id.txtSession
    val frameLayout: Int = R.id.frameLayout
}
