/*
 * Holds one fragment's identity and flags. Every record creates its own FragmentHost, so each
 * fragment gets a child store with its own RetainedState.
 */
package fragments;

public class FragmentRecord {
    public final String who;
    public boolean added;
    public boolean retainInstance;
    // The child manager, whose store holds this fragment's own children.
    public final FragmentHost childManager = new FragmentHost();

    public FragmentRecord(String who) {
        this.who = who;
    }

    @Override
    public String toString() {
        return "Fragment{" + who + "}";
    }
}
