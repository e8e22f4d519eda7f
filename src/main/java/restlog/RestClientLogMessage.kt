package restlog

import inapp.component.ComponentHolder

/**
 * RestClient log text, prefixed with the client's tag; kind 14 is a failed execute().
 */
class RestClientLogMessage(val restClient: ComponentHolder, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        14 -> (restClient.first as String?) + " execute(): "
        else -> (restClient.first as String?) + " "
    }
}
