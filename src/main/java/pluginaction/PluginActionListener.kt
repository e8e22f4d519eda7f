package pluginaction

import app.model.AccountMeta
import inapp.InAppActionListener
import inapp.InAppData
import profileinstaller.ProfileInstaller

/**
 * The plugin's listener for in-app actions of the account it was made for: the plugin's click
 * handler sends navigation and custom actions on to the app side.
 */
class PluginActionListener(val accountMeta: AccountMeta) : InAppActionListener {

    override fun onActionPerformed(data: InAppData): Boolean =
        ProfileInstaller.instance().handleClick(data)
}
