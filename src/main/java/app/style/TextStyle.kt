/*
 * Text style with a font size; its background color is stored by BaseData as data.
 */
package app.style

internal class TextStyle(
    backgroundColor: String,
    val fontSize: Int
) : BaseData(backgroundColor) {
    override fun toString(): String {
        return "TextStyle(backgroundColor='${data as String}', fontSize=$fontSize)"
    }
}
