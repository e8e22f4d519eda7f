package pdf.render

class PageData(val width: Int, val height: Int, val path: String) {

    // Two pages count as equal when they point at the same file path
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PageData
        // contentEquals compares characters, so two separate String objects holding the same path
        // still match.
        if (!path.contentEquals(other.path)) return false
        return true
    }

    override fun hashCode(): Int {
        // Only the path takes part in equals, so only the path feeds the hash
        return path.hashCode()
    }

    override fun toString(): String = "Data(width=$width, height=$height, path=$path)"
}
