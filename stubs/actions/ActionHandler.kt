// Stand-in for the camera library's internal action that pairs two cameras and hands over their use-case params.
package actions

open class ActionHandler {

    open fun handle(first: Any?, second: Any?, firstParams: Any?, secondParams: Any?, entry: Map.Entry<*, *>) {
    }
}
