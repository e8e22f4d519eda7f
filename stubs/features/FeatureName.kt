// Stand-in for the outside pooled buffer whose size that cache measures.
package features

interface FeatureName {
    fun size(): Int
}
