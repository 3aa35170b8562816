/*
 * Concrete MessageBuilder that starts from the given default instance and adds nothing else.
 */
package unnamed;

public final class RequestMessageBuilder extends MessageBuilder {
    public RequestMessageBuilder(LiteMessage defaultInstance) {
        super(defaultInstance);
    }
}
