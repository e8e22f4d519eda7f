package moengage.plugin

import kf.h_2

/**
 * Receiver block run on an h_2; it only sets c and b.
 */
val jsonSettings: h_2.() -> Unit = {
    c = true
    b = false
}
