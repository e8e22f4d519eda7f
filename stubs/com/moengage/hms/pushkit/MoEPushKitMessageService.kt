// Stand-in for the HMS push kit module's message service: the token log text it builds.
package com.moengage.hms.pushkit

class MoEPushKitMessageService {

    companion object {
        @JvmStatic
        fun h(service: MoEPushKitMessageService, token: String): Any? = "MoEPushKitMessageService onNewToken() : Token: $token"
    }
}
