// Stand-in for emoji2's default font config lookup as its background loader reaches it; no downloadable-font provider is found here.
package fontconfig

import android.content.Context
import androidx.emoji2.text.EmojiCompat

class FontConfig(@JvmField val loader: EmojiCompat.MetadataRepoLoader)

object FontConfigs {

    @JvmStatic
    fun create(context: Context): FontConfig? = null
}
