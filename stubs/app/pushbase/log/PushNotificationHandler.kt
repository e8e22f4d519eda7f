// Stand-in for the push module's notification handler (the push module is not in the app): only the listener it hands the messages to.
package app.pushbase.log

import com.moengage.pushbase.push.PushMessageListener

class PushNotificationHandler(val messageListener: PushMessageListener)
