package environment

/**
 * The server environment an instance talks to; DEFAULT follows the build type.
 */
enum class ServerEnvironment {
    DEFAULT,
    LIVE,
    TEST
}
