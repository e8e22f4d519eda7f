package uri

/**
 * A received uri, kept as its string form.
 */
class UriInfo(val uri: String)
