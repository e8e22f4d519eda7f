package uitasks

import android.app.AlertDialog

/**
 * Work posted to the UI thread; kind 15 creates and shows the dialog of an AlertDialog.Builder.
 */
class UiRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            15 -> (target as AlertDialog.Builder).create().show()
        }
    }
}
