package com.moengage.sdk.debugger

import android.app.Activity

/**
 * The SDK debugger's screen; sharing its information starts from here.
 */
class MoEDebuggerActivity : Activity()
