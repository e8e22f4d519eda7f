// Stand-in for AppCompatResources.getColorStateList (renamed).
package colorcompat

import android.content.Context
import android.content.res.ColorStateList

object ColorResources {

    /**
     * Calls Context.getColorStateList directly, which needs API 23, unlike AppCompatResources,
     * which also serves older versions.
     */
    @JvmStatic
    fun getColorStateList(context: Context, resourceId: Int): ColorStateList? = context.getColorStateList(resourceId)
}
