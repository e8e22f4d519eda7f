/*
 * The two HTTP methods a request can be sent with.
 */
package api.response

enum class RequestMethod {
    GET,
    POST
}
