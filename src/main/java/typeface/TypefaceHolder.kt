package typeface

/**
 * Kind 0 places Data Matrix codewords in a numRows x numCols module grid. Each module of bits is
 * -1 until placed, then 0 or 1.
 */
class TypefaceHolder(val kind: Int) {

    var codewords: String = ""

    var numCols = 0

    var numRows = 0

    var bits: ByteArray? = null

    /**
     * Places bit [bit] (1 is the most significant) of codeword [pos] at row, col. Positions
     * outside the grid wrap around as the Data Matrix placement rules ask.
     */
    fun placeModule(row: Int, col: Int, pos: Int, bit: Int) {
        var r = row
        var c = col
        if (r < 0) {
            r += numRows
            c += 4 - ((numRows + 4) % 8)
        }
        if (c < 0) {
            c += numCols
            r += 4 - ((numCols + 4) % 8)
        }
        val value = codewords[pos].code and (1 shl (8 - bit))
        bits!![r * numCols + c] = if (value != 0) 1 else 0
    }

    /**
     * Places the eight bits of codeword [pos] in the standard "utah" shape ending at row, col.
     */
    fun placeUtah(row: Int, col: Int, pos: Int) {
        placeModule(row - 2, col - 2, pos, 1)
        placeModule(row - 2, col - 1, pos, 2)
        placeModule(row - 1, col - 2, pos, 3)
        placeModule(row - 1, col - 1, pos, 4)
        placeModule(row - 1, col, pos, 5)
        placeModule(row, col - 2, pos, 6)
        placeModule(row, col - 1, pos, 7)
        placeModule(row, col, pos, 8)
    }
}
