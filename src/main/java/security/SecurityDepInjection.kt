package security

import com.moengage.core.internal.security.SecurityHandler

object SecurityDepInjection {

    /**
     * The security module is part of this build, so a handler is always created.
     */
    fun createSecurityHandler(): SecurityHandler? = SecurityHandler()
}
