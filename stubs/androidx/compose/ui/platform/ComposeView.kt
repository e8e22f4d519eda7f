// Stand-in for Compose UI's ComposeView: setContent composes its content at once in the view tree's lifecycle owner; disposeComposition ends the composition.
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.EffectSlots
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

class ComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val slots = EffectSlots()

    fun setContent(content: @Composable () -> Unit) {
        val previous = composing
        composing = this
        try {
            slots.compose(content)
        } finally {
            composing = previous
        }
    }

    fun disposeComposition() {
        slots.dispose()
    }

    internal companion object {
        var composing: ComposeView? = null
    }
}

/** Stand-in for Compose UI's LocalLifecycleOwner: the lifecycle owner of the composing view's tree. */
object LocalLifecycleOwner {
    val current: LifecycleOwner
        get() = checkNotNull(ComposeView.composing?.findViewTreeLifecycleOwner()) { "CompositionLocal LocalLifecycleOwner not present" }
}
