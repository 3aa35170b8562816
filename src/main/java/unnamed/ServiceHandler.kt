package unnamed

/**
 * The constraint of a metered network.
 */
class ServiceHandler(tracker: HandlerSource) : HandlerEntry(tracker, 6)
