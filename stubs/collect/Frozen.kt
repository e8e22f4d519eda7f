// Stand-in for the media library's copy of Guava's immutable collections (renamed): read-only lists, a map and a builder.
package collect

interface FrozenCollection<E> : Collection<E>

open class FrozenList<E>(private val items: List<E>) : java.util.AbstractList<E>(), FrozenCollection<E> {
    override fun get(index: Int): E = items[index]
    override val size: Int get() = items.size
    fun frozenIterator(): Iterator<E> = items.iterator()

    companion object {
        @JvmField
        val EMPTY_ITERATOR: Iterator<Any?> = emptyList<Any?>().iterator()

        @JvmStatic
        fun <E> copyOf(items: Iterable<E>): FrozenList<E> = FrozenList(items.toList())
    }
}

class FrozenArrayList<E>(items: List<E>) : FrozenList<E>(items) {
    companion object {
        @JvmField
        val EMPTY: FrozenArrayList<Any?> = FrozenArrayList(emptyList())
    }
}

class FrozenListBuilder(capacity: Int) {
    private val items = ArrayList<String>(capacity)
    fun add(item: String): FrozenListBuilder {
        items.add(item)
        return this
    }
    fun build(): FrozenList<String> = FrozenList(ArrayList(items))
}

/** Keys and values alternate in the array; only the first size pairs are kept. */
class FrozenMap(private val entries: Map<Any?, Any?>) {
    val keys: FrozenList<Any?> get() = FrozenList(entries.keys.toList())
    fun get(key: Any?): Any? = entries[key]

    companion object {
        @JvmStatic
        fun create(size: Int, alternating: Array<Any?>, builder: Any?): FrozenMap {
            val map = LinkedHashMap<Any?, Any?>()
            for (i in 0 until size) {
                map[alternating[2 * i]] = alternating[2 * i + 1]
            }
            return FrozenMap(map)
        }
    }
}
