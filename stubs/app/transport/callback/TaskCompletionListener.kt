// Stand-in for the Firebase data transport's schedule callback.
package app.transport.callback

fun interface TaskCompletionListener {
    fun onComplete(error: Exception?)
}
