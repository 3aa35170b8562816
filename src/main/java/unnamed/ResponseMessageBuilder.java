/*
 * Concrete MessageBuilder that starts from the given default instance and adds nothing else.
 */
package unnamed;

public final class ResponseMessageBuilder extends MessageBuilder {
    public ResponseMessageBuilder(LiteMessage defaultInstance) {
        super(defaultInstance);
    }
}
