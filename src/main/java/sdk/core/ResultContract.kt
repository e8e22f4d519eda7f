package sdk.core

import android.content.Intent
import android.content.Context as L_2

/**
 * Describes how to build the intent for an input and how to read the result of that intent back.
 */
public abstract class ResultContract<I, O> {
    /**
     * Creates the intent that is launched for the given [input].
     */
    public abstract fun createIntent(context: L_2, input: I): Intent

    /**
     * Reads the result code and the possibly null returned intent back into an output, which may
     * itself be null.
     */
    public abstract fun parseResult(resultCode: Int, intent: Intent?): O?

    public open fun getSynchronousResult(context: L_2, input: I): SdkInitialiser? = null

}
