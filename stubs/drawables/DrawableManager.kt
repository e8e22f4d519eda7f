// Stand-in for AppCompatDrawableManager and its ResourceManagerInternal (renamed).
package drawables

import android.content.Context
import android.graphics.drawable.Drawable

class DrawableManager {

    @JvmField
    val resourceManager = ResourceManager()

    class ResourceManager {

        // Only Context.getDrawable: failIfNotKnown is ignored and no tint is applied, unlike the
        // compat resource manager.
        fun getDrawable(context: Context, resourceId: Int, failIfNotKnown: Boolean): Drawable? =
            context.getDrawable(resourceId)
    }

    companion object {

        private val instance = DrawableManager()

        @JvmStatic
        fun get(): DrawableManager = instance
    }
}
