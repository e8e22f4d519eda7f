/*
 * Turns an ErrorResponse into a platform exception whose message is the response message.
 * toException looks the response code up in exceptionTypes, then matches the found KClass against
 * four known types to build the instance, so a type is produced only if both the table and the
 * when list it. Example: code 10006 gives IOException, and code 10002 gives
 * IllegalArgumentException.
 */
package app.errors

import android.os.RemoteException
import java.io.IOException
import kotlin.reflect.KClass
import response.ErrorResponse

internal abstract class ExceptionMapper {

    companion object {

        // Error code -> type of exception raised for it
        @JvmField
        val exceptionTypes = mapOf<Int, KClass<out Exception>>(
            1 to UnsupportedOperationException::class,
            2 to UnsupportedOperationException::class,
            3 to UnsupportedOperationException::class,
            4 to SecurityException::class,
            10000 to SecurityException::class,
            10001 to SecurityException::class,
            10002 to IllegalArgumentException::class,
            10003 to SecurityException::class,
            10004 to SecurityException::class,
            10005 to RemoteException::class,
            10006 to IOException::class,
            10007 to RemoteException::class,
            10008 to RemoteException::class,
            10010 to RemoteException::class
        )

        @JvmStatic
        internal fun ErrorResponse.toException(): Exception {
            // A code missing from the table, such as 5 or 10009, returns
            // UnsupportedOperationException at once.
            val exceptionType = exceptionTypes[code] ?: return UnsupportedOperationException(message)
            return when (exceptionType) {
                SecurityException::class -> SecurityException(message)
                RemoteException::class -> RemoteException(message)
                IllegalArgumentException::class -> IllegalArgumentException(message)
                IOException::class -> IOException(message)
                else -> UnsupportedOperationException(message)
            }
        }
    }
}
