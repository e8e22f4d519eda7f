package tokensync

import android.content.Context
import app.deviceadd.DeviceRegistrar
import core.model.SdkInstance
import push.TokenType

/** Brings a changed push token to the server. */
object TokenSync {

    /** The device is added again at once, so the server gets the new token. */
    fun onTokenChanged(context: Context, sdkInstance: SdkInstance, tokenType: TokenType) {
        sdkInstance.logger.log { "Core_TokenSync onTokenChanged() : $tokenType" }
        DeviceRegistrar(sdkInstance).registerDevice(context)
    }
}
