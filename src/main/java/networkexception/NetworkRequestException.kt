package networkexception

/** A request to the SDK's server that could not be made or was refused. */
class NetworkRequestException(message: String) : Exception(message)
