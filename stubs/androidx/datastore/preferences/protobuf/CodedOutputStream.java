// Stand-in for protobuf-lite's CodedOutputStream: writes protobuf wire format to a byte buffer or a stream.
package androidx.datastore.preferences.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import app.support.TaggedDelegate;

public final class CodedOutputStream {
    /** The field writer over this stream; set by its constructor. */
    public TaggedDelegate wrapper;
    private final OutputStream out;

    /** Writes into a buffer that toByteArray() reads. */
    public CodedOutputStream() {
        this(new ByteArrayOutputStream());
    }

    public CodedOutputStream(OutputStream out) {
        this.out = out;
    }

    public byte[] toByteArray() {
        return ((ByteArrayOutputStream) out).toByteArray();
    }

    public void writeTag(int field, int wireType) {
        writeVarint((field << 3 | wireType) & 0xFFFFFFFFL);
    }

    public void writeBool(int field, boolean value) {
        writeTag(field, 0);
        write(value ? 1 : 0);
    }

    /** Sign-extended: a negative value takes ten bytes. */
    public void writeInt32(int field, int value) {
        writeTag(field, 0);
        writeVarint(value);
    }

    public void writeUInt32(int field, int value) {
        writeTag(field, 0);
        writeVarint(value & 0xFFFFFFFFL);
    }

    public void writeUInt64(int field, long value) {
        writeTag(field, 0);
        writeVarint(value);
    }

    public void writeFixed32(int field, int value) {
        writeTag(field, 5);
        writeLittleEndian(value, 4);
    }

    public void writeFixed64(int field, long value) {
        writeTag(field, 1);
        writeLittleEndian(value, 8);
    }

    public void writeBytes(int field, ByteString value) {
        writeLengthDelimited(field, value.toByteArray());
    }

    /** The body is written first to a buffer, which gives the length prefix. */
    public void writeMessage(int field, MessageLite message, Schema schema) {
        // Buffers the body to learn its length; protobuf instead writes the message's serialized
        // size, then the body straight through.
        CodedOutputStream body = new CodedOutputStream();
        schema.writeTo(message, new TaggedDelegate(body));
        writeLengthDelimited(field, body.toByteArray());
    }

    private void writeLengthDelimited(int field, byte[] bytes) {
        writeTag(field, 2);
        writeVarint(bytes.length);
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        write((int) value);
    }

    private void writeLittleEndian(long value, int size) {
        for (int i = 0; i < size; i++) {
            write((int) (value >>> (8 * i)));
        }
    }

    private void write(int b) {
        try {
            out.write(b);
        } catch (IOException e) {
            // Failures of the underlying stream come out as UncheckedIOException here, whereas
            // protobuf's write methods declare IOException.
            throw new UncheckedIOException(e);
        }
    }
}
