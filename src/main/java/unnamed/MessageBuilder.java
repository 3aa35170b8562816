package unnamed;

/**
 * Builds a message in instance. Writes after build go to a fresh copy, so a built message never
 * changes.
 */
public class MessageBuilder {
    public LiteMessage instance;
    public boolean built;

    public MessageBuilder(LiteMessage defaultInstance) {
        this.instance = defaultInstance.copy();
    }

    public void ensureMutable() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public LiteMessage build() {
        built = true;
        return instance;
    }
}
