/*
 * Keeps retained fragments keyed by who. Adding a record with an existing who replaces the earlier
 * one. Removal matches on who alone, so it drops whichever record holds that key.
 */
package fragments;

import java.util.HashMap;

/** Fragments kept across configuration changes, by who. */
public class RetainedState {
    public final HashMap<String, FragmentRecord> retained = new HashMap<>();

    public void addRetainedFragment(FragmentRecord fragment) {
        retained.put(fragment.who, fragment);
    }

    public void removeRetainedFragment(FragmentRecord fragment) {
        retained.remove(fragment.who);
    }
}
