// Stand-in for the in-app module's activity that hosts a full-screen in-app: the log tag it builds its texts with.
package com.moengage.inapp.internal.activity

class MoEInAppActivity {

    @JvmField
    val a: String = "InApp_10.1.0_MoEInAppActivity"
}
