// Stand-in for the camera library's per-camera use-case params passed to its pairing action.
package params

open class TaskParams
