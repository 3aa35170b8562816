/*
 * Converts AES-SIV parameters between SivParams objects and a serialized proto form tagged with a
 * fixed type URL, and maps each Variant to an output PrefixType and back. A static block builds
 * the serializer and parser objects, registered against SivParams, SivKey and the type URL, and
 * also builds the variantToPrefix table. serializeParameters reads that table, while
 * parseParameters goes the other way through toVariant. Parsing accepts only version 0 formats
 * with key sizes of 32, 48 or 64 bytes.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AesSivProtoSerialization {
    public static final ParametersSerializer parameterSerializer;
    public static final ParametersParser parameterParser;
    public static final KeySerializer keySerializer;
    public static final KeyParser keyParser;

    private static final String TYPE_URL = "type.googleapis.com/google.crypto.tink.AesSivKey";

    /**
     * Read-only map from each of the three SIV variants to its prefix type. serializeParameters
     * rejects any variant that has no entry here.
     */
    public static final Map variantToPrefix;


    static {
        Class<SivParams> parametersClass = SivParams.class;
        ParametersToProto parametersSerializerImpl = new ParametersToProto(5);

        parameterSerializer = new ParametersSerializer(parametersClass, parametersSerializerImpl);

        ProtoToParameters parseParametersFunc = new ProtoToParameters(5);
        parameterParser = new ParametersParser(TYPE_URL, parseParametersFunc);

        Class<SivKey> keyClass = SivKey.class;
        KeyToProto keySerializationFunc = new KeyToProto(5);

        keySerializer = new KeySerializer(keyClass, keySerializationFunc);

        ProtoToKey parseKeyFunc = new ProtoToKey(6);

        keyParser = new KeyParser(TYPE_URL, parseKeyFunc);

        HashMap<Variant, PrefixType> hashMap = new HashMap();
        hashMap.put(Variant.SIV_TINK, PrefixType.TINK);
        hashMap.put(Variant.SIV_CRUNCHY, PrefixType.CRUNCHY);
        hashMap.put(Variant.SIV_NO_PREFIX, PrefixType.RAW);


        variantToPrefix = Collections.unmodifiableMap(hashMap);
    }


    public static ProtoParameters serializeParameters(SivParams params) throws GeneralSecurityException {
        Variant variant = params.variant;
        // A variant missing from the table gives null, which becomes a GeneralSecurityException
        // rather than a missing prefix.
        Object value = variantToPrefix.get(variant);

        if (value == null) {
            throw new GeneralSecurityException("Unable to serialize variant: " + variant);
        }
        PrefixType prefix = (PrefixType) value;

        MessageBuilder builder = SivKeyFormat.newBuilder();


        // ensureMutable must come before writing into builder.instance, so a message that was
        // already built is not altered.
        builder.ensureMutable();
        SivKeyFormat.setKeySize((SivKeyFormat) builder.instance, params.keySize);

        String str = TYPE_URL;

        SivKeyFormat inst = (SivKeyFormat) builder.build();
        // The result pairs the type URL with the encoded key-size format and the prefix type
        // looked up above.
        return ProtoParameters.create(String.valueOf(str), inst.toByteSequence(), prefix);
    }

    public static SivParams parseParameters(ProtoParameters params) throws GeneralSecurityException {
        String typeUrl = (String) params.typeUrl;

        // The null return after Errors.fail is reached only if that call does not throw.
        if (!typeUrl.equals(TYPE_URL)) {
            Errors.fail("Wrong type URL in call to AesSivParameters.parseParameters: " + typeUrl);
            return null;
        }

        try {
            ExtensionRegistry registry = ExtensionRegistry.EMPTY;
            int supportLevel = ProtoSupport.level;
            SivKeyFormat parse = SivKeyFormat.parseFrom((ByteSequence) params.value, ExtensionRegistry.EMPTY);
            // Any non-zero version is refused before the key size is examined.
            if (parse.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }

            int keySize = parse.getKeySize();

            // For example, a key size of 32 with prefix type TINK gives SivParams(32, SIV_TINK),
            // while a size of 16 falls through to InvalidAlgorithmParameterException.
            if (keySize == 32 || keySize == 48 || keySize == 64) {
                return new SivParams(keySize, AesSivProtoSerialization.toVariant((PrefixType) params.prefixType));
            }
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", Integer.valueOf(keySize)));
        } catch (ProtoParseException e) {
            throw new GeneralSecurityException("Parsing AesSivParameters failed: ", e);
        }
    }

    /**
     * Reverses variantToPrefix, except that LEGACY also maps to SIV_NO_PREFIX, so serializing the
     * result gives RAW rather than LEGACY. Any other prefix type, null included, throws.
     */
    public static Variant toVariant(PrefixType prefixType) throws GeneralSecurityException {
        if (prefixType == PrefixType.TINK) {
            return Variant.SIV_TINK;
        }
        if (prefixType == PrefixType.CRUNCHY) {
            return Variant.SIV_CRUNCHY;
        }
        if (prefixType != PrefixType.RAW && prefixType != PrefixType.LEGACY) {
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType);
        }

        return Variant.SIV_NO_PREFIX;
    }

}
