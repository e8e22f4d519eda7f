// Stand-in for the outside converter applied to each Bundle before marshalling; it hands the value back as given.
package serialization

class BundleConverter(val kind: Int) {
    fun apply(value: Any?): Any? = value
}
