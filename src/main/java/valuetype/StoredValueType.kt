package valuetype

/**
 * Type of a value in the encrypted preferences; its code is the first 4 bytes of the stored value.
 */
enum class StoredValueType(private val code: Int) {
    STRING(0),
    STRING_SET(1),
    INT(2),
    LONG(3),
    FLOAT(4),
    BOOLEAN(5);

    fun typeCode(): Int = code

    companion object {

        private val byCode: Map<Int, StoredValueType> = values().associateBy { it.code }

        @JvmStatic
        fun codeMap(): Map<Int, StoredValueType> = byCode
    }
}
