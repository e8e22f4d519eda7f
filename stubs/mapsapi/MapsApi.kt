// Stand-ins for the Maps SDK's map handle, map-ready callback and its binder stub (renamed).
package mapsapi

interface MapHandle

interface MapCallback

class CallbackStub(@JvmField val owner: Any, @JvmField val callback: MapCallback)
