/*
 * Checks the value types that describe AEAD key parameters, the round trip between AES-SIV
 * parameters and their protobuf-encoded form, the summary built from a source message, and how an
 * engine holder walks through security providers. Each test builds its inputs through small
 * factories and calls the code under test directly. It compares whole results as lists, so one
 * assertion covers several fields. The provider test changes global JVM state, the registered
 * providers and the java.vm.name property, and restores it in a finally block.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AesSivProtoSerialization.*;
import static unnamed.PrefixType.*;
import static unnamed.Variant.*;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AEAD key parameters, AES-SIV proto form, keyset summary, security provider choice. */
@RunWith(RobolectricTestRunner.class)
public final class KeyParametersTest {
    /**
     * Type URL stamped on every ProtoParameters built here; parsing rejects any other URL with
     * IllegalStateException, as the case with an appended "x" shows.
     */
    private static final String SIV = "type.googleapis.com/google.crypto.tink.AesSivKey";

    private static AesEaxParameters eax(int keySize, int ivSize, Variant v) {
        return new AesEaxParameters(keySize, ivSize, v);
    }

    private static XChaCha20Poly1305Parameters x(NamedVariant v) {
        return new XChaCha20Poly1305Parameters(v);
    }

    @Test
    public void aeadParameters() {
        AesEaxParameters eax = eax(16, 12, EAX_TINK);
        assertEquals("AesEax Parameters (variant: TINK, 12-byte IV, 16-byte tag, and 16-byte key)", eax.toString());
        assertEquals(eax, eax(16, 12, EAX_TINK));
        assertEquals(eax.hashCode(), eax(16, 12, EAX_TINK).hashCode());
        // Each candidate differs from eax in exactly one respect: key size, IV size, variant, or a
        // different parameters class altogether.
        for (Object o : new Object[]{eax(32, 12, EAX_TINK), eax(16, 16, EAX_TINK), eax(16, 12, EAX_CRUNCHY), x(NamedVariant.TINK)}) {
            assertNotEquals(eax, o);
        }
        // Only the no-prefix variant drops the ID requirement; the TINK and CRUNCHY variants both
        // keep it.
        assertEquals(List.of(true, true, false), List.of(eax.hasIdRequirement(), eax(16, 12, EAX_CRUNCHY).hasIdRequirement(),
                eax(16, 12, EAX_NO_PREFIX).hasIdRequirement()));
        XChaCha20Poly1305Parameters x = x(NamedVariant.CRUNCHY);
        assertEquals("XChaCha20Poly1305 Parameters (variant: CRUNCHY)", x.toString());
        assertEquals(x, x(NamedVariant.CRUNCHY));
        assertEquals(x.hashCode(), x(NamedVariant.CRUNCHY).hashCode());
        assertNotEquals(x, x(NamedVariant.TINK));
        assertEquals(List.of(true, true, false), List.of(x.hasIdRequirement(), x(NamedVariant.TINK).hasIdRequirement(),
                x(NamedVariant.NO_PREFIX).hasIdRequirement()));
    }

    /**
     * Takes the bytes as ints so literals such as 0x80 need no casts; each one is narrowed to its
     * low eight bits.
     */
    private static ProtoParameters proto(PrefixType prefix, int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
        return new ProtoParameters(SIV, new ByteSequence(b), prefix);
    }

    private static Throwable fails(Class<? extends Throwable> type, ProtoParameters p) {
        return assertThrows(type, () -> parseParameters(p));
    }

    @Test
    public void sivParametersToProtoAndBack() throws Exception {
        Variant[] variants = {SIV_TINK, SIV_CRUNCHY, SIV_NO_PREFIX};
        PrefixType[] prefixes = {TINK, CRUNCHY, RAW};
        // Covers key sizes 32, 48 and 64, and pairs each variant with its expected prefix type by
        // array index.
        for (int size = 32; size <= 64; size += 16) {
            for (int v = 0; v < 3; v++) {
                ProtoParameters p = serializeParameters(new SivParams(size, variants[v]));
                assertEquals(List.of(SIV, prefixes[v]), List.of(p.typeUrl, p.prefixType));
                // The serialized value is the protobuf tag for field 1 as a varint (8), followed
                // by the size, which fits in one varint byte while it stays below 128.
                assertArrayEquals(new byte[]{8, (byte) size}, p.value.bytes);
                SivParams back = parseParameters(p);
                assertEquals(List.of(size, variants[v]), List.of(back.keySize, back.variant));
            }
        }
        // A LEGACY prefix reads back as the no-prefix variant, although serializing that variant
        // produces RAW.
        assertEquals(SIV_NO_PREFIX, parseParameters(proto(LEGACY, 8, 64)).variant);
        // Unknown fields are skipped; a multi-byte size reads back whole.
        assertEquals(48, parseParameters(proto(TINK, 24, 5, 8, 48)).keySize);
        ProtoParameters big = serializeParameters(new SivParams(300, SIV_TINK));
        // 300 needs two varint bytes: its low seven bits are 0x2C, which become 0xAC with the
        // continuation bit set, and 300 >> 7 = 2 follows.
        assertArrayEquals(new byte[]{8, (byte) 0xAC, 2}, big.value.bytes);
        // Serialization accepts size 300 but parsing validates the size, so a size out of range
        // only shows up on the way back.
        assertTrue(fails(InvalidAlgorithmParameterException.class, big).getMessage().startsWith("Invalid key size 300;"));
        // Tag 16 is field 2 as a varint, and a value of 1 there is a version other than 0.
        assertEquals("Only version 0 keys are accepted", fails(GeneralSecurityException.class, proto(RAW, 8, 32, 16, 1)).getMessage());
        // None of these byte sequences decodes as a valid key-size field; the parse error reaches
        // the caller as a GeneralSecurityException that wraps ProtoParseException.
        for (ProtoParameters cut : new ProtoParameters[]{proto(RAW, 8), proto(RAW, 8, 0x80), proto(RAW, 10, 1, 0)}) {
            assertTrue(fails(GeneralSecurityException.class, cut).getCause() instanceof ProtoParseException);
        }
        fails(IllegalStateException.class, new ProtoParameters(SIV + "x", big.value, RAW));
        // A null prefix type fails as a GeneralSecurityException.
        fails(GeneralSecurityException.class, proto(null, 8, 32));
        // An EAX variant inside SIV parameters is rejected at serialization time.
        assertThrows(GeneralSecurityException.class, () -> serializeParameters(new SivParams(32, EAX_TINK)));
    }

    @Test
    public void registryAndKeysetSummary() {
        assertSame(XChaCha20Poly1305Parameters.class, XChaChaKeyRegistry.primitiveBuilder.parametersClass);
        assertTrue(ProtoRegistry.registered.contains(XChaChaProto.class));
        SourceEntry a = new SourceEntry(new ProtoParameters(SIV, null, TINK), 1, 2, 7);
        SourceEntry b = new SourceEntry(new ProtoParameters("t2", null, RAW), 3, 4, 9);
        SummaryMessage summary = ProtoConverter.convertToProto(new SourceMessage(7, List.of(a, b)));
        List<Object> fields = new ArrayList<>(List.of(summary.headerValue));
        for (SummaryEntry e : summary.entries) fields.addAll(List.of(e.typeName, e.status, e.prefix, e.id));
        // The header comes first; then each entry gives its type URL and its three ints, in order,
        // as status, prefix and id, with entries kept in source order.
        assertEquals(List.of(7, SIV, 1, 2, 7, "t2", 3, 4, 9), fields);
        // Builders never write into the shared default messages.
        SummaryMessage empty = ProtoConverter.convertToProto(new SourceMessage(1, List.of()));
        assertTrue(empty.entries.isEmpty());
    }

    @Test
    public void securityProvidersTriedInOrder() throws Exception {
        Provider gms = new Provider("GmsCore_OpenSSL", 1, "") {};
        Security.addProvider(new Provider("AndroidOpenSSL", 1, "") {});
        Security.addProvider(gms);
        String vm = System.getProperty("java.vm.name");
        List<String> tried = new ArrayList<>();
        // The wrapper records every provider it is offered, where null means no explicit provider.
        // It succeeds only for null or gms; for any other provider it fails with that provider's
        // name as the message.
        SyncConfigHolder holder = new SyncConfigHolder((EngineWrapper) (algorithm, p) -> {
            tried.add(p == null ? null : p.getName());
            if (p == null || p == gms) return algorithm;
            throw new GeneralSecurityException(p.getName());
        }, 0);
        try {
            // Under the JVM's own VM name the holder asks once, with no provider.
            assertEquals("AES", holder.getEngine("AES"));
            System.setProperty("java.vm.name", "Dalvik");
            // With the VM name set to Dalvik, the named providers are asked in turn; the first one
            // fails and gms succeeds, which gives the recorded order.
            assertEquals("AES", holder.getEngine("AES"));
            assertEquals(Arrays.asList(null, "AndroidOpenSSL", "GmsCore_OpenSSL"), tried);
            Security.removeProvider("GmsCore_OpenSSL");
            // With gms removed, every named attempt fails, and the error carries the remaining
            // provider's failure as its cause.
            GeneralSecurityException e = assertThrows(GeneralSecurityException.class, () -> holder.getEngine("AES"));
            assertEquals("No good Provider found.", e.getMessage());
            assertEquals("AndroidOpenSSL", e.getCause().getMessage());
        } finally {
            // Runs even when an assertion fails, so the changed property and the added provider do
            // not outlast this test.
            System.setProperty("java.vm.name", vm);
            Security.removeProvider("AndroidOpenSSL");
        }
    }
}
