// Stand-in for Glide's obfuscated model-loading types: the multi-loader factory (x_2), a model loader (r_2), a loader factory (s_2) and the resource loader (b_2).
package l4

interface x_2 {
    fun b(modelClass: Class<*>, dataClass: Class<*>): r_2
}

interface r_2

interface s_2 {
    fun G(factory: x_2): r_2
}

class b_2(val context: android.content.Context, val uriLoader: r_2) : r_2
