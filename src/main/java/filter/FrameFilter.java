/*
 * Decides, from the frame id and the tag's major version, whether Id3Decoder keeps a frame.
 */
package filter;

/** Chooses which ID3 frames are decoded. */
public interface FrameFilter {
    boolean accept(int majorVersion, String frameId);
}
