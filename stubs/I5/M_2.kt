// Stand-in for the Facebook SDK's platform service client (obfuscated name): the bound connection (its context a) waiting for the reply of message g, handed to a.
package I5

import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle

abstract class M_2(@JvmField val a: Context, @JvmField val g: Int) : ServiceConnection {
    abstract fun a(result: Bundle?)
}
