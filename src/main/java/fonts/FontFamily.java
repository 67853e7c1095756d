/*
 * Groups a family's font files in the array it is given.
 */
package fonts;

public class FontFamily {
    public final FontFile[] fonts;

    public FontFamily(FontFile[] fonts) {
        this.fonts = fonts;
    }
}
