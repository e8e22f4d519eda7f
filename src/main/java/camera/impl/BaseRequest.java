package camera.impl;

/**
 * What every SDK request carries. The typed requests are built on an existing one, each changing
 * one value and keeping the other.
 */
public class BaseRequest {

    /** Id of the request, or null when it has none of its own. */
    public final String requestId;

    /** Whether the connection is closed once this request completes. */
    public final boolean shouldCloseConnection;

    public BaseRequest(String requestId, boolean shouldCloseConnection) {
        this.requestId = requestId;
        this.shouldCloseConnection = shouldCloseConnection;
    }

    public BaseRequest(BaseRequest baseRequest, boolean shouldCloseConnection) {
        this(baseRequest.requestId, shouldCloseConnection);
    }

    public BaseRequest(BaseRequest baseRequest, String requestId) {
        this(requestId, baseRequest.shouldCloseConnection);
    }
}
