// Stand-in for SoLoader's recovery step that prepares the so sources again after a failed load.
package recovery

import com.facebook.soloader.SoSource

interface SoLoaderRecovery {
    fun reunpackSoSources(e: UnsatisfiedLinkError, sources: Array<SoSource>): Boolean
}
