// Stand-in for a credentials library's error, cancellation and failure results (renamed).
package failures

open class ResultError

open class ResultCancellation

open class ResultFailure
