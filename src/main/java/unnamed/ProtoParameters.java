package unnamed;

/**
 * Parameters in proto form: the key type URL, the serialized key format and the prefix type.
 */
public final class ProtoParameters {
    public final String typeUrl;
    public final ByteSequence value;
    public final PrefixType prefixType;

    public ProtoParameters(String typeUrl, ByteSequence value, PrefixType prefixType) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.prefixType = prefixType;
    }

    public static ProtoParameters create(String typeUrl, ByteSequence value, PrefixType prefixType) {
        return new ProtoParameters(typeUrl, value, prefixType);
    }

    public String getTypeName() {
        return typeUrl;
    }
}
