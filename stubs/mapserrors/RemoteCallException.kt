// Stand-in for the Maps SDK's RuntimeRemoteException (renamed).
package mapserrors

import android.os.RemoteException

class RemoteCallException(cause: RemoteException) : RuntimeException(cause)
