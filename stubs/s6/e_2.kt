// Stand-in for an obfuscated library component built from a context, an adapter and a gesture manager.
package s6

import android.content.Context

class e_2(val context: Context, val adapter: Any, val gestureManager: C5.w_2)
