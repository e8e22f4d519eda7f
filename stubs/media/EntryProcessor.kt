// Stand-in for an unidentified library's map entry processor.
package media

import switching.EntryContext

interface EntryProcessor {
    fun process(context: EntryContext, entry: Map.Entry<*, *>)
}
