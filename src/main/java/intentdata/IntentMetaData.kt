package intentdata

import android.net.Uri
import android.os.Bundle

/**
 * Pairs an intent's URI and extras bundle; either may be null.
 */
data class IntentMetaData(
    val intentUri: Uri?,
    val intentExtras: Bundle?
)
