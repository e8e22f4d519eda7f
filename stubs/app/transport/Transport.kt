// Stand-in for the Firebase data transport's event and its destination.
package app.transport

class EventRecord(@JvmField val name: String, @JvmField val payload: ByteArray)

class TransportContext(@JvmField val backendName: String)
