/*
 * An immutable description of one font. TaggedAdapter reads its weight and italic flag.
 */
package fonts;

/** A font in a family, read from a raw resource. */
public class FontFile {
    public final int resourceId;
    public final String path;
    public final int weight;
    public final boolean italic;

    public FontFile(int resourceId, String path, int weight, boolean italic) {
        this.resourceId = resourceId;
        this.path = path;
        this.weight = weight;
        this.italic = italic;
    }
}
