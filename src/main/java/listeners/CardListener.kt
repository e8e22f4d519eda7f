package listeners

/**
 * Listener the app sets on the card manager of an SDK instance.
 */
interface CardListener
