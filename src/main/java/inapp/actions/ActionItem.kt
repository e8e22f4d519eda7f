package inapp.actions

/**
 * The rating-change action of a rating widget: [actions] run with the text of the icon chosen.
 */
class ActionItem(val actions: List<Any>)
