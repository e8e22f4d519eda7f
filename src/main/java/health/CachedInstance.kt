package health

/**
 * The instance HealthUtils keeps once it is made; shared across threads through a volatile field.
 */
class CachedInstance
