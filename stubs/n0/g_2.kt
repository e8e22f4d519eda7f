// Stand-in for androidx.core's private ContentInfoCompat.Compat (obfuscated name): clip, flags, source and the wrapped ContentInfo.
package n0

import android.content.ClipData
import android.view.ContentInfo

interface g_2 {
    fun a(): ClipData

    fun g(): Int

    fun getSource(): Int

    fun h(): ContentInfo
}
