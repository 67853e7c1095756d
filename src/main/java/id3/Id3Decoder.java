/*
 * Walks an ID3 tag held in a byte array. It validates the ten-byte header and skips any extended
 * header. It then reads frames up to the tag's declared end, copying each kept frame's body into a
 * Metadata entry and decoding text for ids starting with T. The walk stops quietly at padding or
 * at a frame that claims more bytes than remain.
 */
package id3;

import buffers.ParsableByteArray;
import filter.FrameFilter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import metadata.Metadata;

/** Decodes an ID3v2.2-2.4 tag into its frames; a null filter keeps every frame. */
public final class Id3Decoder {
    private final FrameFilter filter;

    public Id3Decoder(FrameFilter filter) {
        this.filter = filter;
    }

    /** Returns null when the data does not start with a tag of a known version. */
    public Metadata decode(byte[] data, int size) {
        ParsableByteArray in = new ParsableByteArray(data);
        // Checking the size first makes short input return null before anything is read.
        if (size < 10 || in.readUnsignedInt24() != 0x494433) {
            return null;
        }
        int major = in.readUnsignedByte();
        in.skipBytes(1);
        int flags = in.readUnsignedByte();
        // The tag size excludes the ten-byte header, hence the added 10. Example: a size field of
        // 00 00 02 01 gives 257, so end is 267, unless size is smaller.
        int end = Math.min(size, 10 + in.readSynchSafeInt());
        if (major < 2 || major > 4) {
            return null;
        }
        if (major > 2 && (flags & 0x40) != 0) {
            // Extended header: its v2.4 size counts the size field, the v2.3 one does not.
            in.skipBytes(major == 4 ? in.readSynchSafeInt() - 4 : in.readInt());
        }
        int idLength = major == 2 ? 3 : 4;
        int headerLength = major == 2 ? 6 : 10;
        List<Metadata.Entry> entries = new ArrayList<>();
        while (end - in.getPosition() >= headerLength) {
            int start = in.getPosition();
            if (data[start] == 0) {
                break; // padding
            }
            String id = new String(data, start, idLength, StandardCharsets.ISO_8859_1);
            in.skipBytes(idLength);
            // A v2.3 size of 0x80000000 or more reads as negative and is rejected by the check
            // below.
            int frameSize = major == 2 ? in.readUnsignedInt24() : major == 4 ? in.readSynchSafeInt() : in.readInt();
            if (major > 2) {
                in.skipBytes(2); // frame flags
            }
            int bodyStart = in.getPosition();
            // Comparing against the remaining bytes avoids overflowing bodyStart + frameSize. A
            // bad size ends the walk but keeps the frames already read.
            if (frameSize < 0 || frameSize > end - bodyStart) {
                break;
            }
            in.skipBytes(frameSize);
            if (filter == null || filter.accept(major, id)) {
                byte[] body = Arrays.copyOfRange(data, bodyStart, bodyStart + frameSize);
                entries.add(new Metadata.Entry(id, id.charAt(0) == 'T' ? text(body) : null, body));
            }
        }
        return new Metadata(entries);
    }

    /** A text frame: an encoding byte, then the text up to its first terminator. */
    private static String text(byte[] body) {
        if (body.length == 0) {
            return "";
        }
        // Byte 1 decodes as UTF-16 with a byte-order mark, 2 as big-endian UTF-16 and 3 as UTF-8.
        // Any other value falls back to ISO-8859-1.
        Charset charset = switch (body[0]) {
            case 1 -> StandardCharsets.UTF_16;
            case 2 -> StandardCharsets.UTF_16BE;
            case 3 -> StandardCharsets.UTF_8;
            default -> StandardCharsets.ISO_8859_1;
        };
        String text = new String(body, 1, body.length - 1, charset);
        int terminator = text.indexOf('\0');
        return terminator < 0 ? text : text.substring(0, terminator);
    }
}
