/*
 * A cursor over an in-memory byte array with two positions. Reads and skips move position, and
 * pull peekPosition forward if it would fall behind. Peeks move only peekPosition. Every operation
 * checks the length against the bytes left from its own position before copying or moving
 * anything.
 */
package extractor;

import java.io.EOFException;

/**
 * Input over bytes. Reads and skips consume from the read position. Peeks look ahead of it
 * without consuming, from a peek position that resetPeekPosition brings back to the read position.
 */
public final class ExtractorInput {
    private final byte[] data;
    private int position;
    private int peekPosition;

    public ExtractorInput(byte[] data) {
        this.data = data;
    }

    /** Throws EOFException, reading nothing, when fewer than length bytes remain. */
    public void readFully(byte[] target, int offset, int length) throws EOFException {
        check(position, length);
        System.arraycopy(data, position, target, offset, length);
        skipFully(length);
    }

    public void skipFully(int length) throws EOFException {
        check(position, length);
        position += length;
        // Keeps peekPosition from falling behind position. Example: peek 4 bytes from 0, then skip
        // 2, and peekPosition stays at 4. Skip 6 instead and it becomes 6.
        peekPosition = Math.max(peekPosition, position);
    }

    /** Throws EOFException, peeking nothing, when fewer than length bytes remain to peek. */
    public void peekFully(byte[] target, int offset, int length) throws EOFException {
        check(peekPosition, length);
        System.arraycopy(data, peekPosition, target, offset, length);
        peekPosition += length;
    }

    public void advancePeekPosition(int length) throws EOFException {
        check(peekPosition, length);
        peekPosition += length;
    }

    public void resetPeekPosition() {
        peekPosition = position;
    }

    private void check(int from, int length) throws EOFException {
        // Subtracting from the array length, instead of adding to the position, means a huge
        // length cannot overflow the comparison.
        if (length > data.length - from) {
            throw new EOFException();
        }
    }
}
