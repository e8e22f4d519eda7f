package bradeza

import core.model.SdkInstance

/**
 * The BradeZa push module's controller; it processes the push token the module receives.
 */
class BradeZaController(val sdkInstance: SdkInstance) {

    /** Held while a received token is compared with the saved one and stored. */
    val lock = Any()
}
