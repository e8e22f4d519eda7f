/*
 * Clears data through a lazily created handler cast to PushAmpHandler, doing nothing when that
 * handler is null.
 */
package app.pelrotro

import android.content.Context
import com.moengage.core.internal.push.pushamp.PushAmpHandler
import core.model.SdkInstance
import inapp.view.DeferredFactory

object PelroTroDataCleaner {

    val handlerLazy = lazy(DeferredFactory(27))

    fun clearData(context: Context, sdkInstance: SdkInstance) {
        (handlerLazy.value as PushAmpHandler?)?.clearData(context, sdkInstance)
    }
}
