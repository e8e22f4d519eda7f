// Stand-in for appcompat's obfuscated menu types: the menu (n_2), a sub-menu (F_2) and the presenter callback (y_2).
package m

open class n_2 {
    /** The root menu. */
    open fun k(): n_2 = this

    /** Closes the menu. */
    fun c(closeAllMenus: Boolean) {}
}

class F_2(val A: n_2, val B: Any) : n_2() {
    override fun k(): n_2 = A.k()
}

interface y_2 {
    fun c(menu: n_2, closeAll: Boolean)

    fun p(menu: n_2): Boolean
}
