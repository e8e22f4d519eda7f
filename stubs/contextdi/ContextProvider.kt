// Stand-in for the transport runtime's application context provider (renamed).
package contextdi

interface ContextProvider {

    val context: Any
}
