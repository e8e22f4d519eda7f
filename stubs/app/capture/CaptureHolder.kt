// Stand-in for the camera library's holder of a capture callback that results are forwarded to.
package app.capture

class CaptureHolder(@JvmField val callback: Any?)
