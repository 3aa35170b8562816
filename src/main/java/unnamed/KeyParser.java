package unnamed;

/**
 * Parses keys stored under typeUrl with function.
 */
public final class KeyParser {
    public final String typeUrl;
    public final ProtoToKey function;

    public KeyParser(String typeUrl, ProtoToKey function) {
        this.typeUrl = typeUrl;
        this.function = function;
    }
}
