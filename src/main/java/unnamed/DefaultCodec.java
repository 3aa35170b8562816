/*
 * Encodes and decodes method-channel messages. Each method branches on kind: kind 1 takes the JSON
 * path, and any other kind takes the binary path. The JSON path builds org.json values and writes
 * their UTF-8 text. The binary path writes tagged little-endian values through writeValue, and
 * readValue reads them back. Every encoder returns a direct buffer flipped for reading: position
 * 0, limit at the byte count.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Method codec chosen by kind: 0 is the standard binary codec (INSTANCE), 1 the JSON codec
 * (CodecSource.codec). A call is its method name and arguments; a reply envelope is a success
 * value or an error code, message and details.
 */
public final class DefaultCodec {
    public static final DefaultCodec INSTANCE = new DefaultCodec(0);
    public final int kind;

    public DefaultCodec(int kind) {
        this.kind = kind;
    }

    public ByteBuffer encodeMethodCall(MethodCallInfo call) {
        if (kind == 1) {
            try {
                // wrap turns null arguments into JSONObject.NULL, because putting a plain null
                // would drop the args key.
                return json(new JSONObject().put("method", call.method).put("args", wrap(call.arguments)));
            } catch (JSONException e) {
                // put rejects values JSON cannot hold, such as non-finite doubles, and they
                // surface here as IllegalArgumentException.
                throw new IllegalArgumentException("Invalid JSON", e);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, call.method);
        writeValue(out, call.arguments);
        return buffer(out);
    }

    public MethodCallInfo decodeMethodCall(ByteBuffer message) {
        if (kind == 1) {
            Object value = decodeJson(message);
            if (value instanceof JSONObject object) {
                Object args = object.opt("args");
                // A missing args key and JSON null both give null arguments; a missing method name
                // gives the empty string.
                return new MethodCallInfo(object.optString("method"), args == JSONObject.NULL ? null : args);
            }
            throw new IllegalArgumentException("Invalid method call: " + value);
        }
        // order sets little-endian on the caller's buffer itself, and the reads below advance that
        // buffer's position.
        ByteBuffer in = message.order(ByteOrder.LITTLE_ENDIAN);
        Object method = readValue(in);
        Object arguments = readValue(in);
        // Bytes left over after the two values are treated as corruption, so a buffer must hold
        // exactly one call.
        if (method instanceof String && !in.hasRemaining()) return new MethodCallInfo((String) method, arguments);
        throw new IllegalArgumentException("Method call corrupted");
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        // A one-element array marks success, and decodeEnvelope tells it apart from the
        // three-element error array by its length.
        if (kind == 1) return json(new JSONArray().put(wrap(result)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A leading byte of 0 marks success and 1 marks an error, which decodeEnvelope checks
        // first.
        out.write(0);
        writeValue(out, result);
        return buffer(out);
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        if (kind == 1) return json(new JSONArray().put(code).put(wrap(message)).put(wrap(details)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        writeValue(out, code);
        writeValue(out, message);
        writeValue(out, details);
        return buffer(out);
    }

    /** The success value; an error envelope throws IllegalStateException carrying the error code. */
    public Object decodeEnvelope(ByteBuffer envelope) {
        if (kind == 1) {
            JSONArray array = (JSONArray) decodeJson(envelope);
            if (array.length() == 1) return array.opt(0) == JSONObject.NULL ? null : array.opt(0);
            // Only the error code is carried into the exception; the message and details are
            // dropped.
            throw new IllegalStateException(array.optString(0));
        }
        ByteBuffer in = envelope.order(ByteOrder.LITTLE_ENDIAN);
        if (in.get() == 0) return readValue(in);
        // The code must decode as a string, or the cast throws ClassCastException instead.
        throw new IllegalStateException((String) readValue(in));
    }

    private static Object wrap(Object value) {
        return value == null ? JSONObject.NULL : JSONObject.wrap(value);
    }

    private static ByteBuffer json(Object value) {
        byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
        return (ByteBuffer) ByteBuffer.allocateDirect(bytes.length).put(bytes).flip();
    }

    private static Object decodeJson(ByteBuffer message) {
        // Consumes the remaining bytes, leaving the caller's buffer positioned at its limit.
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try {
            return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    private static ByteBuffer buffer(ByteArrayOutputStream out) {
        byte[] bytes = out.toByteArray();
        // Little-endian order lets a reader of this buffer read ints, sizes and doubles the way
        // they were written.
        return (ByteBuffer) ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.LITTLE_ENDIAN).put(bytes).flip();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
    }

    // A size below 254 is one byte; up to 0xFFFF it is 254 and 2 bytes, else 255 and 4 bytes.
    private static void writeSize(ByteArrayOutputStream out, int size) {
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xFFFF) {
            out.write(254);
            // Low byte first, matching the little-endian getChar in readSize; size 300 (0x012C) is
            // written as 254, 0x2C, 0x01.
            out.write(size);
            out.write(size >>> 8);
        } else {
            out.write(255);
            writeInt(out, size);
        }
    }

    private static int readSize(ByteBuffer in) {
        int size = in.get() & 0xFF;
        // getChar reads the two-byte size unsigned, so it covers up to 65535; this relies on the
        // caller having set little-endian order.
        return size < 254 ? size : size == 254 ? in.getChar() : in.getInt();
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.writeBytes(bytes);
    }

    // Type tags of the standard codec: 0 null, 1 true, 2 false, 3 int, 4 long, 6 double,
    // 7 string, 8 bytes, 12 list, 13 map.
    private static void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null || value == JSONObject.NULL) {
            out.write(0);
        } else if (value instanceof Boolean b) {
            out.write(b ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(3);
            writeInt(out, ((Number) value).intValue());
        } else if (value instanceof Long l) {
            out.write(4);
            out.writeBytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(l).array());
        } else if (value instanceof Float || value instanceof Double) {
            out.write(6);
            // The 8 bytes of a double start at a multiple of 8 from the message's start.
            while (out.size() % 8 != 0) out.write(0);
            out.writeBytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(((Number) value).doubleValue()).array());
        } else if (value instanceof CharSequence) {
            out.write(7);
            // The size written is the UTF-8 byte count, not the char count; for example, "é" has
            // size 2.
            writeBytes(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[] bytes) {
            out.write(8);
            writeBytes(out, bytes);
        } else if (value instanceof List<?> list) {
            out.write(12);
            writeSize(out, list.size());
            for (Object item : list) writeValue(out, item);
        } else if (value instanceof Map<?, ?> map) {
            out.write(13);
            writeSize(out, map.size());
            // Keys and values alternate. readValue rebuilds them into a HashMap, so the entry
            // order is not kept.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static Object readValue(ByteBuffer in) {
        // An exhausted buffer at a tag is reported as corruption; a value cut short later still
        // throws BufferUnderflowException.
        if (!in.hasRemaining()) throw new IllegalArgumentException("Message corrupted");
        byte type = in.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return in.getInt();
            case 4:
                return in.getLong();
            case 6:
                // Rounds up to the next multiple of 8, mirroring the padding in writeValue:
                // position 5 becomes 8, and position 8 stays 8.
                in.position((in.position() + 7) & ~7);
                return in.getDouble();
            case 7:
            case 8: {
                // A size larger than the remaining bytes makes get throw BufferUnderflowException.
                byte[] bytes = new byte[readSize(in)];
                in.get(bytes);
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case 12: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readValue(in));
                return list;
            }
            case 13: {
                int size = readSize(in);
                Map<Object, Object> map = new HashMap<>();
                // Java evaluates arguments left to right, so the key is read before its value; a
                // repeated key keeps the last value.
                for (int i = 0; i < size; i++) map.put(readValue(in), readValue(in));
                return map;
            }
            default:
                // Any tag not handled above, such as 5 or 9 to 11, is treated as corruption.
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
