// Stand-in for an obfuscated library handler wrapper (a Handler seen as an executor).
package t4

import android.os.Handler

class a_2(val handler: Handler)
