package pluginaction

import app.model.AccountMeta
import inapp.InAppActionListener

/** The plugin's listener for in-app actions of the account it was made for. */
class PluginActionListener(val accountMeta: AccountMeta) : InAppActionListener
