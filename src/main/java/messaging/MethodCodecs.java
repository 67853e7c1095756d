/*
 * Builds method-call and answer envelopes as lists and leaves the byte work to the wrapped message
 * codec.
 */
package messaging;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Method calls and their answers, as lists in the standard message codec: a call is
 * [method, arguments], a success [result], an error [code, message, details]. Not implemented is
 * an empty buffer.
 */
public final class MethodCodecs {
    public static final MethodCodecs STANDARD = new MethodCodecs(MessageCodecs.STANDARD);

    private final MessageCodec codec;

    private MethodCodecs(MessageCodec codec) {
        this.codec = codec;
    }

    public ByteBuffer encodeMethodCall(String method, Object arguments) {
        // Example: method "get" with argument 3 is encoded as the list ["get", 3].
        return codec.encode(Arrays.asList(method, arguments));
    }

    public Call decodeMethodCall(ByteBuffer message) {
        Object decoded = codec.decode(message);
        // Accepts only a two-element list whose first element is a String; anything else throws,
        // including the null that an empty buffer decodes to.
        if (decoded instanceof List && ((List<?>) decoded).size() == 2 && ((List<?>) decoded).get(0) instanceof String) {
            return new Call((String) ((List<?>) decoded).get(0), ((List<?>) decoded).get(1));
        }
        throw new IllegalArgumentException("Invalid method call");
    }

    public ByteBuffer encodeSuccess(Object result) {
        // A one-element list even when the result is null, so a null success still has bytes and
        // differs from not implemented.
        return codec.encode(Arrays.asList(result));
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        return codec.encode(Arrays.asList(code, message, details));
    }

    public ByteBuffer encodeNotImplemented() {
        // Zero bytes mark not implemented; the message codec decodes an empty buffer to null.
        return ByteBuffer.allocate(0);
    }

    /**
     * A decoded call: the method name and its raw arguments.
     */
    public static final class Call {
        public final String method;
        public final Object arguments;

        public Call(String method, Object arguments) {
            this.method = method;
            this.arguments = arguments;
        }
    }
}
