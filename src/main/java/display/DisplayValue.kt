package display

/**
 * A value shown as text; its toString is what gets appended.
 */
interface DisplayValue
