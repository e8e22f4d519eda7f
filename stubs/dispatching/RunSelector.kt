// Stand-in for an unidentified library's switch between two runnables.
package dispatching

class RunSelector(@JvmField var enabled: Boolean)
