/*
 * Holds a list of formatters, which either constructor accepts.
 */
package app.formatting

import app.core.ScaledNumber

class NumberFormatChain(val formatters: List<*>) : NumberFormatter {

    constructor(number: ScaledNumber, zerosToAdd: List<*>) : this(zerosToAdd)
}
