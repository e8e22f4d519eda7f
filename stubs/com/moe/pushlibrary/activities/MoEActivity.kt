// Stand-in for the push module's MoEActivity and the log text of its onCreate: an activity that does nothing here.
package com.moe.pushlibrary.activities

import android.app.Activity

open class MoEActivity : Activity()

object `MoEActivity$onCreate$4` {
    @JvmStatic
    fun b(activity: MoEActivity, message: String): String = "MoEActivity onCreate() : $message"
}
