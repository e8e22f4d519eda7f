// Stand-in for an outside empty-value marker: its one constant.
package values

enum class EmptyValue {
    EMPTY
}
