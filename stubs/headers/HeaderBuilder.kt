// Stand-in for the RTSP client's header builder: "Name: value" lines, or the CSeq, user agent and session of a reply.
package headers

class HeaderBuilder(capacity: Int) {
    val lines = ArrayList<String>(capacity)

    constructor(userAgent: String?, sessionId: String?, cSeq: Int) : this(3) {
        lines.add("CSeq: $cSeq")
        if (userAgent != null) lines.add("User-Agent: $userAgent")
        if (sessionId != null) lines.add("Session: $sessionId")
    }

    fun addAll(headerLines: List<String>): HeaderBuilder {
        lines.addAll(headerLines)
        return this
    }
}
