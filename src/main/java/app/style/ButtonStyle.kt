/*
 * Button style whose background color is kept by BaseData and read back as data.
 */
package app.style

internal class ButtonStyle(
    backgroundColor: String,
    val fontSize: Int
) : BaseData(backgroundColor) {
    override fun toString(): String {
        return "ButtonStyle(fontSize=$fontSize, backgroundColor=${data as String})"
    }
}
