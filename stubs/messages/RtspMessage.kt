// Stand-in for the media library's RTSP response message: status, headers and body.
package messages

class RtspMessage(val number: Int, val primary: Any?, val secondary: Any?)
