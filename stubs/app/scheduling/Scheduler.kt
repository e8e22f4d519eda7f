// Stand-in for the crypto library's engine wrapper (renamed): the engine for an algorithm, from the provider given or the first that has it.
package app.scheduling

import java.security.Provider

interface Scheduler {
    fun getInstance(algorithm: String, provider: Provider?): Any
}
