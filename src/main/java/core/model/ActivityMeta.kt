package core.model

import android.net.Uri
import android.os.Bundle

/**
 * What a started activity was opened with: the intent's data uri and its extras.
 */
data class ActivityMeta(val uri: Uri?, val bundle: Bundle?)
