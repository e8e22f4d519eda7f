package pdfrender

/**
 * Objects kept under their ids until released; [type] 4 is the id map, as app.model.BaseData's.
 */
abstract class BaseData<K, V>(val type: Int) {
    val data = HashMap<K, V>()

    /**
     * An unknown id throws NoSuchElementException instead of returning null.
     */
    fun getById(id: K): V {
        if (!data.containsKey(id)) {
            throw NoSuchElementException("No item with id $id")
        }
        @Suppress("UNCHECKED_CAST")
        return data[id] as V
    }
}
