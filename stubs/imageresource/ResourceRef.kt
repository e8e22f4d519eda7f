// Stand-in for Glide's Resource (renamed): a decoded value held for a load.
package imageresource

interface ResourceRef<T> {

    fun get(): T
}
