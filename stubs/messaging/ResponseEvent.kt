// Stand-in for the media library's parsed RTSP response: its kind, headers and body.
package messaging

class ResponseEvent(val kind: Int, val headers: Any?, val body: Any?)
