/*
 * Wraps a base request together with exactly one body payload. Five overloaded constructors each
 * take a different payload type. Each one passes the base request and a fixed false to the
 * superclass constructor, then stores the payload without its type.
 */
package app.config

import camera.impl.BaseRequest
import logrequest.LogRequestPayload
import cards.internal.model.StatsPayload
import app.cards.network.DeleteCardsPayload
import app.cards.network.SyncCardsPayload

/**
 * Request that carries one of the supported payloads together with the base request data.
 */
internal class ConfigPayloadRequest : BaseRequest {

    /**
     * Typed as Any, so readers must check its runtime type. It can only hold one of the five
     * constructor payload types and is set once.
     */
    val payload: Any

    constructor(baseRequest: BaseRequest, payload: ConfigPayload) : super(baseRequest, false) {
        this.payload = payload
    }

    constructor(request: BaseRequest, payload: LogRequestPayload) : super(request, false) {
        this.payload = payload
    }

    constructor(baseRequest: BaseRequest, payload: StatsPayload) : super(baseRequest, false) {
        this.payload = payload
    }

    constructor(baseRequest: BaseRequest, payload: DeleteCardsPayload) : super(baseRequest, false) {
        this.payload = payload
    }

    constructor(baseRequest: BaseRequest, payload: SyncCardsPayload) : super(baseRequest, false) {
        this.payload = payload
    }
}
