// Stand-in for a remote-config library's flow producer of config updates.
package flows

import com.google.firebase.remoteconfig.ConfigUpdate
import kotlinx.coroutines.channels.ProducerScope

interface UpdateProducer : ProducerScope<ConfigUpdate>
