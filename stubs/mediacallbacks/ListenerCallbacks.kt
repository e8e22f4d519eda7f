// Stand-in for media3's merged listener callbacks, told apart by kind; none of them does anything here.
package mediacallbacks

class ListenerCallbacks(private val listener: Any?, private val kind: Int) : Runnable {
    override fun run() {
    }
}
