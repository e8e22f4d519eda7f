/*
 * Click listener that dismisses its dialog on any click, whatever the which value.
 */
package app.ui.dialog

import android.content.DialogInterface

class DialogDismissListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
