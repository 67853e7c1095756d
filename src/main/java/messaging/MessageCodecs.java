/*
 * Encodes values recursively into a byte stream and decodes them by reading a type byte, then the
 * payload that type needs. DataOutputStream writes big-endian, which matches a ByteBuffer's
 * default order, so the two sides agree. Decoding reads from the buffer's current position and
 * requires that the value use up the buffer exactly.
 */
package messaging;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Self-describing binary codec: each value is a type byte followed by its payload (big-endian).
 * Strings are UTF-8 and, like lists and maps, are preceded by their size.
 */
public final class MessageCodecs implements MessageCodec {
    /**
     * Shared single instance; the private constructor makes this the only way to obtain one.
     */
    public static final MessageCodec STANDARD = new MessageCodecs();

    /**
     * Type tags, written as the first byte of every value; encoder and decoder must agree on these
     * numbers.
     */
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 5,
            STRING = 6, LIST = 7, MAP = 8;

    private MessageCodecs() {
    }

    @Override
    public ByteBuffer encode(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Writes to memory only; any IOException is rethrown unchecked, so encode declares no
            // checked exceptions.
            write(new DataOutputStream(bytes), message);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.writeByte(INT);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            out.writeByte(DOUBLE);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            // The size is the UTF-8 byte count, not the character count: "é" is one char but is
            // written with length 2.
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeByte(STRING);
            out.writeInt(utf8.length);
            out.write(utf8);
        } else if (value instanceof List) {
            out.writeByte(LIST);
            // Elements follow the count, each as a full tagged value, so lists and maps may nest.
            out.writeInt(((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(MAP);
            out.writeInt(((Map<?, ?>) value).size());
            // Each entry is written key then value, in the map's own iteration order.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            // Any other type, for example a byte array, is rejected with IllegalArgumentException,
            // and the partly filled stream is discarded.
            throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
        }
    }

    @Override
    public Object decode(ByteBuffer message) {
        // Null or no remaining bytes decodes to null rather than failing; an encoded null is
        // instead the single tag byte NULL.
        if (message == null || !message.hasRemaining()) {
            return null;
        }
        Object value = read(message);
        // Leftover bytes mean the buffer held more than one value, which is treated as corruption.
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted: bytes after the value");
        }
        return value;
    }

    private static Object read(ByteBuffer in) {
        // Every read advances the buffer's position; a buffer that ends mid-value makes ByteBuffer
        // throw BufferUnderflowException.
        byte type = in.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return in.getInt();
            case LONG:
                return in.getLong();
            case DOUBLE:
                return in.getDouble();
            case STRING: {
                // The prefix is the byte count the encoder wrote; that many bytes are read, then
                // decoded as UTF-8.
                byte[] utf8 = new byte[in.getInt()];
                in.get(utf8);
                return new String(utf8, StandardCharsets.UTF_8);
            }
            case LIST: {
                int size = in.getInt();
                // The size presizes the list, and elements are read recursively in the order they
                // were written.
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case MAP: {
                int size = in.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // The key is read before the value because Java evaluates arguments left to
                    // right; a duplicate key keeps its last value.
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted: unknown type " + type);
        }
    }
}
