/*
 * Registration listener that calls EventTask.handle with registrationType when registration fails,
 * or when the system reports the service under a name other than serviceName. The unregistration
 * callbacks do nothing.
 */
package app.nsd

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

internal class NsdRegistrationListener(
    private val serviceName: String,
    private val registrationType: String
) : NsdManager.RegistrationListener {
    override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {

        // The platform may rename a service to resolve a name conflict.
        if (serviceName != serviceInfo.serviceName) {
            EventTask.handle(registrationType)
        }
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {

        EventTask.handle(registrationType)
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
        // no-op
    }

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        // no-op
    }
}
