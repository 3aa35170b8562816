package unnamed;

/**
 * Parses parameters stored under typeUrl with function.
 */
public final class ParametersParser {
    public final String typeUrl;
    public final ProtoToParameters function;

    public ParametersParser(String typeUrl, ProtoToParameters function) {
        this.typeUrl = typeUrl;
        this.function = function;
    }
}
