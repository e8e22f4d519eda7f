package pluginpush

import app.model.AccountMeta
import com.moengage.pushbase.push.PushMessageListener

/** The plugin's push message listener for the account it was made for. */
class PluginMessageListener(val accountMeta: AccountMeta) : PushMessageListener()
