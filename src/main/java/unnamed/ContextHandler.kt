package unnamed

/**
 * The constraint of a network that is not roaming.
 */
class ContextHandler(tracker: HandlerSource) : HandlerEntry(tracker, 5)
