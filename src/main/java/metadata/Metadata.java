/*
 * Holds decoded tag frames as an ordered list of entries, each with an id, optional text and raw
 * bytes.
 */
package metadata;

import java.util.List;

/** The frames decoded from a tag, in order. */
public final class Metadata {
    public final List<Entry> entries;

    public Metadata(List<Entry> entries) {
        // The list is stored as passed in, not copied.
        this.entries = entries;
    }

    public static final class Entry {
        public final String id;
        /** The value of a text frame, null for other frames. */
        public final String text;
        public final byte[] data;

        public Entry(String id, String text, byte[] data) {
            this.id = id;
            this.text = text;
            this.data = data;
        }
    }
}
