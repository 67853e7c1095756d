/*
 * Lets scoring read weight and selection without knowing the font type.
 */
package typeface;

/** Reads a font's weight and italic flag for best-match scoring. */
public interface WeightAdapter {
    int getWeight(Object font);

    boolean isSelected(Object font);
}
