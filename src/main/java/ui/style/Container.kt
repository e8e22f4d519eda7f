package ui.style

/**
 * A layout container of a native campaign; its id also names the view built for it.
 */
class Container(val id: Int) {

    override fun toString(): String {
        return "Container(id=$id)"
    }
}
