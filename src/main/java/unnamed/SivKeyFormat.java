/*
 * Reads and writes the AES-SIV key format as protobuf wire bytes. toByteSequence writes each
 * nonzero field as a varint tag and a varint value. parseFrom reads tag and value pairs back into
 * a new message. writeVarint and readVarint handle the 7-bit groups, low bits first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The AES-SIV key format message: key size (field 1) and version (field 2), both varints.
 */
public final class SivKeyFormat extends LiteMessage {
    public static final SivKeyFormat DEFAULT = new SivKeyFormat();

    public int keySize;
    public int version;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(DEFAULT);
    }

    public static void setKeySize(SivKeyFormat message, int keySize) {
        message.keySize = keySize;
    }

    public int getKeySize() {
        return keySize;
    }

    public int getVersion() {
        return version;
    }

    /** Fields holding 0 are left out, as proto3 does. */
    public ByteSequence toByteSequence() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] fields = {keySize, version};
        for (int i = 0; i < 2; i++) {
            if (fields[i] != 0) {
                // The tag is the field number shifted left by 3, with wire type 0; e.g. keySize 64
                // gives bytes 0x08 0x40.
                writeVarint(out, (i + 1) << 3);
                // Masked to 32 unsigned bits, so a negative value takes five bytes.
                writeVarint(out, fields[i] & 0xFFFFFFFFL);
            }
        }
        return new ByteSequence(out.toByteArray());
    }

    /** Unknown varint fields are skipped; any other wire type or a cut varint fails. */
    public static SivKeyFormat parseFrom(ByteSequence data, ExtensionRegistry registry) throws ProtoParseException {
        SivKeyFormat message = new SivKeyFormat();
        byte[] bytes = data.bytes;
        int[] pos = {0};
        while (pos[0] < bytes.length) {
            long tag = readVarint(bytes, pos);
            // Rejects any wire type but varint, and field number 0; e.g. tag 0x0A (field 1,
            // length-delimited) throws.
            if ((tag & 7) != 0 || tag >>> 3 == 0) {
                throw new ProtoParseException("Protocol message contained an invalid tag: " + tag);
            }
            // Cut down to int; fields other than 1 and 2 are read and dropped.
            int value = (int) readVarint(bytes, pos);
            if (tag >>> 3 == 1) {
                message.keySize = value;
            } else if (tag >>> 3 == 2) {
                message.version = value;
            }
        }
        return message;
    }

    public static void writeVarint(ByteArrayOutputStream out, long value) {
        // Each pass writes the low 7 bits with the continuation bit set; e.g. 300 becomes 0xAC
        // 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    public static long readVarint(byte[] bytes, int[] pos) throws ProtoParseException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= bytes.length) {
                throw new ProtoParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
            }
            byte b = bytes[pos[0]++];
            value |= (long) (b & 0x7F) << shift;
            // A byte whose top bit is clear (non-negative as a signed byte) ends the varint.
            if (b >= 0) {
                return value;
            }
        }
        // Reached after ten bytes that all carry the continuation bit, which is more than 64 bits.
        throw new ProtoParseException("CodedInputStream encountered a malformed varint.");
    }
}
