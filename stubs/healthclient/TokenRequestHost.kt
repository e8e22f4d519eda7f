// Stand-ins for the Health Connect client's SDK service: the host asked for the permission token and
// the remote callback the token is sent to.
package healthclient

import android.content.Context
import android.os.IBinder

class TokenRequestHost(val context: Context)

class TokenCallbackProxy(val remote: IBinder)
