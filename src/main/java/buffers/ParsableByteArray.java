/*
 * Wraps a byte array with a cursor; each read consumes bytes and advances the position. Reading
 * past the end throws the array's ArrayIndexOutOfBoundsException.
 */
package buffers;

/** Big-endian reads from a byte array at a position. */
public final class ParsableByteArray {
    public byte[] data;
    private int position;

    public ParsableByteArray(int length) {
        this(new byte[length]);
    }

    public ParsableByteArray(byte[] data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedInt24() {
        // Java evaluates the three reads left to right, so the first byte lands highest. Example:
        // bytes 01 02 03 give 0x010203, which is 66051.
        return readUnsignedByte() << 16 | readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readInt() {
        // Reads four bytes as a signed int, so a first byte of 0x80 or more makes the result
        // negative.
        return readUnsignedInt24() << 8 | readUnsignedByte();
    }

    /** Four bytes of seven bits each, most significant first. */
    public int readSynchSafeInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Example: bytes 00 00 02 01 give (2 << 7) | 1 = 257, because each byte's top bit is
            // dropped.
            value = value << 7 | (readUnsignedByte() & 0x7F);
        }
        return value;
    }
}
