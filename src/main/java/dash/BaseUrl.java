/*
 * An immutable base URL entry. IndexedComparator with tag 2 sorts these by priority, lowest first.
 */
package dash;

/** A base URL; a lower priority value is preferred, and weight shares choices within a priority. */
public final class BaseUrl {
    public final String url;
    public final int priority;
    public final int weight;

    public BaseUrl(String url, int priority, int weight) {
        this.url = url;
        this.priority = priority;
        this.weight = weight;
    }
}
