package com.minevel.aideal

/**
 * A page type as the web page and the campaign config name it, e.g. "cart".
 */
data class PageType(val value: String) {
    override fun toString(): String = value

    companion object {
        fun fromString(value: String): PageType = PageType(value)
    }
}
