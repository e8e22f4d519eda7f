// Stand-in for Guava's ToStringHelper.ValueHolder (renamed): one node of the helper's value list.
package tostring

class ValueHolder {

    @JvmField
    var value: Any? = null

    @JvmField
    var next: Any? = null
}
