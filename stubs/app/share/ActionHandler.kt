// Stand-in for the Flutter share plugin's sharer: the activity it is attached to and its application context.
package app.share

import android.app.Activity
import android.content.Context

class ActionHandler(val context: Context, var activity: Activity?)
