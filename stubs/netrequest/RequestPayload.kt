// Stand-in for the transport backend's batched log request (renamed).
package netrequest

interface RequestPayload
