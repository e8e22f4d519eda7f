package cards.model.enums

/**
 * Widget kinds of a card container. The payload names them in lower case.
 */
enum class WidgetType {
    BUTTON,
    IMAGE,
    TEXT
}
