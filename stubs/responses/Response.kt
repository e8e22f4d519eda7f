// Stand-in for a credentials library's response (renamed).
package responses

open class Response
