/*
 * Wraps one fragment record, fixed at construction.
 */
package fragments;

public class FragmentStateHolder {
    public final FragmentRecord fragment;

    public FragmentStateHolder(FragmentRecord fragment) {
        this.fragment = fragment;
    }
}
