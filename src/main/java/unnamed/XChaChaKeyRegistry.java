package unnamed;

public abstract class XChaChaKeyRegistry {
    public static final PrimitiveBuilder primitiveBuilder;
    public static final KeyManagerEntry keyManager;
    public static final KeySerializer protoKeySerializer;
    public static final FormatFactory keyFormat;

    static {
        // Runs once, when the class is first used. It builds the shared Tink primitive builder,
        // key manager, serializer and format for XChaCha20-Poly1305.
        primitiveBuilder = new PrimitiveBuilder(XChaCha20Poly1305Parameters.class, XChaChaKey.class, new CoroutineKey(27));
        int staticId = XChaChaProto.STATIC_ID;
        // The proto class is registered before any entry that refers to it is built.
        ProtoRegistry.register(XChaChaProto.class);
        keyManager = new KeyManagerEntry(3, XChaChaKey.class, "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        protoKeySerializer = new KeySerializer();
        keyFormat = new FormatFactory(15);
    }

}
