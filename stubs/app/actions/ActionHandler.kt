// Stand-in for a library's holder of the parts a controller is built from (renamed).
package app.actions

class ActionHandler(val store: Any, val eventTask: Any, val platformFactory: Any, val installer: Any)
