package app.runner

import android.content.Context
import app.card.CardTemplate
import app.messages.MessageRepository
import core.model.SdkInstance

/**
 * Builds the repositories the inbox module keeps per SDK instance.
 */
object CardRepositoryFactory {

    fun createInbox(context: Context, sdkInstance: SdkInstance): MessageRepository =
        MessageRepository(CardTemplate(context, sdkInstance))
}
