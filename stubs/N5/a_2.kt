// Stand-in for the Facebook SDK's crash shield (obfuscated name): an object it records a crash for is disabled from then on.
package N5

object a_2 {
    private val crashed = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun b(o: Any): Boolean = o in crashed

    @JvmStatic
    fun a(o: Any, t: Throwable) {
        crashed.add(o)
    }
}
