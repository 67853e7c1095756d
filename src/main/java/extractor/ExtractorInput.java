package extractor;

import java.io.EOFException;

/**
 * Input over bytes. Reads and skips move a cursor and are peeks: resetPeekPosition returns the
 * cursor to the mark. A skip that starts at the mark consumes, moving the mark with it, so
 * "reset, then skip n" consumes what was peeked.
 */
public final class ExtractorInput {
    private final byte[] data;
    private int mark;
    private int position;

    public ExtractorInput(byte[] data) {
        this.data = data;
    }

    /** Throws EOFException, reading nothing, when fewer than length bytes remain. */
    public void readFully(byte[] target, int offset, int length) throws EOFException {
        int from = position;
        advance(length);
        System.arraycopy(data, from, target, offset, length);
    }

    public void skipFully(int length) throws EOFException {
        boolean atMark = position == mark;
        advance(length);
        if (atMark) {
            mark = position;
        }
    }

    public void resetPeekPosition() {
        position = mark;
    }

    private void advance(int length) throws EOFException {
        if (length > data.length - position) {
            throw new EOFException();
        }
        position += length;
    }
}
