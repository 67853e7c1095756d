// Stand-in for protobuf-lite's message base type: a message its Schema writes.
package androidx.datastore.preferences.protobuf;

/**
 * Empty, unlike protobuf's MessageLite, which declares serialization methods.
 */
public interface MessageLite {
}
