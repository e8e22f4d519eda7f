// Stand-in for an unidentified library's message bridge callback: only the type.
package callbacks

interface MessageCallback
