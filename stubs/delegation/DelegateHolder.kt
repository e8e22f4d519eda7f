// Stand-in for a library's holder of a delegate (renamed).
package delegation

interface DelegateHolder {
    val delegate: Any?
}
