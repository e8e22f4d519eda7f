// Stand-in for the transport runtime's Priority (renamed).
package eventpriority

enum class EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
