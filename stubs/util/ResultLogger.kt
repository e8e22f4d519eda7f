// Stand-in for the profile installer library's result callback (renamed): an install result code with its data.
package util

import java.io.Serializable

interface ResultLogger {
    fun onResultReceived(resultCode: Int, code: Serializable?)
}
