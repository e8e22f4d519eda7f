// Stand-in for Compose runtime's DisposableEffect: an effect runs when first composed, again (after its disposal) when its keys change, and is disposed when it leaves the composition.
package androidx.compose.runtime

class DisposableEffectScope {
    inline fun onDispose(crossinline onDisposeEffect: () -> Unit): DisposableEffectResult =
        object : DisposableEffectResult {
            override fun dispose() {
                onDisposeEffect()
            }
        }
}

interface DisposableEffectResult {
    fun dispose()
}

@Composable
fun DisposableEffect(key1: Any?, key2: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    checkNotNull(EffectSlots.composing) { "DisposableEffect called outside a composition" }.effect(listOf(key1, key2), effect)
}

/** The effects of one composition, in the order its content calls them. */
internal class EffectSlots {
    private val keys = ArrayList<List<Any?>>()
    private val results = ArrayList<DisposableEffectResult>()
    private var next = 0

    fun compose(content: () -> Unit) {
        val previous = composing
        composing = this
        next = 0
        try {
            content()
        } finally {
            composing = previous
        }
        while (results.size > next) {
            keys.removeAt(next)
            results.removeAt(next).dispose()
        }
    }

    fun effect(key: List<Any?>, effect: DisposableEffectScope.() -> DisposableEffectResult) {
        val slot = next++
        if (slot < keys.size) {
            if (keys[slot] == key) return
            results[slot].dispose()
            keys[slot] = key
            results[slot] = DisposableEffectScope().effect()
        } else {
            keys.add(key)
            results.add(DisposableEffectScope().effect())
        }
    }

    fun dispose() {
        results.asReversed().forEach { it.dispose() }
        keys.clear()
        results.clear()
    }

    companion object {
        var composing: EffectSlots? = null
    }
}
