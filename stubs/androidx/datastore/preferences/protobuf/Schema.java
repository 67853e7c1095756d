// Stand-in for protobuf-lite's Schema: writes a message's fields through a field writer.
package androidx.datastore.preferences.protobuf;

import app.support.TaggedDelegate;

public interface Schema {
    /**
     * Only writeTo is kept, of protobuf's many Schema methods.
     */
    void writeTo(MessageLite message, TaggedDelegate writer);
}
