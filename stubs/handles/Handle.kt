// Stand-in for a library's handle (renamed).
package handles

open class Handle
