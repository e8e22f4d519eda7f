/*
 * Request built from a size and format that passes both to W_2; f() always returns k.c.
 */
package E

import I.W_2
import L.k
import android.util.Size
import com.google.common.util.concurrent.ListenableFuture

class SizedImmediateRequest(resolution: Size, format: Int) :
    W_2(resolution, format) {
    override fun f(): ListenableFuture<*> {
        return k.c
    }
}
