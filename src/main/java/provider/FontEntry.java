/*
 * Describes a provider font by its uri, weight and italic flag; all fields are fixed at
 * construction.
 */
package provider;

import android.net.Uri;

/** A font offered by a provider, opened through its uri. */
public class FontEntry {
    public final Uri uri;
    public final int weight;
    public final boolean italic;

    public FontEntry(Uri uri, int weight, boolean italic) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
    }
}
