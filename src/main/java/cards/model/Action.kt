package cards.model

import cards.model.enums.ActionType
import cards.model.enums.NavigationType

/**
 * An action of a card widget or container. There is no equals override, so actions compare by
 * reference identity.
 */
class Action(
    val kind: ActionType,
    val value: String,
    val navigationType: NavigationType,
    val kvPairs: Map<String, Any>
) {
    override fun toString(): String {
        return "Action(kind=$kind, value='$value', navigationType=$navigationType, kvPairs=$kvPairs)"
    }
}
