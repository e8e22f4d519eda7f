// Stand-in for CameraX's capture session (renamed): holds the executor the session runs on.
package common

class SessionHolder(@JvmField val executorHolder: Any?)
