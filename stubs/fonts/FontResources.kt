// Stand-in for ResourcesCompat's font loading (renamed).
package fonts

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import support.FontCallback

object FontResources {

    /**
     * Null below API 26, and the callback and style go unused, unlike ResourcesCompat.
     */
    @JvmStatic
    fun loadFont(
        context: Context,
        resourceId: Int,
        typedValue: TypedValue,
        style: Int,
        fontCallback: FontCallback?,
        isRequestFromLayoutInflator: Boolean
    ): Typeface? = if (Build.VERSION.SDK_INT >= 26) context.resources.getFont(resourceId) else null
}
