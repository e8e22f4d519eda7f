package ui.style

/**
 * A layout container of a native campaign; its id also names the view built for it. Its widgets
 * are laid out in order, one below the other.
 */
class Container(val id: Int, val widgets: List<Widget>) {

    override fun toString(): String {
        return "Container(id=$id, widgets=$widgets)"
    }
}
