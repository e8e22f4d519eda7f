package factory

/** A factory picked by index. */
class IndexedFactory(val index: Int)
