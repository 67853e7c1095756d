/*
 * Exposes a FontFile's weight and italic flag through the WeightAdapter methods. Every font
 * argument must be a FontFile, or the casts throw ClassCastException.
 */
package adapters;

import app.support.TaggedDelegate;
import fonts.FontFile;
import typeface.WeightAdapter;

/** Tag 3 (the only one in use) weighs the FontFiles of a family for its owner. */
public class TaggedAdapter implements WeightAdapter {
    public TaggedAdapter(TaggedDelegate owner, int tag) {
    }

    @Override
    public int getWeight(Object font) {
        return ((FontFile) font).weight;
    }

    @Override
    public boolean isSelected(Object font) {
        return ((FontFile) font).italic;
    }
}
