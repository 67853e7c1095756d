/*
 * Tests EventRouter built from a query Target and its static rules for matching filters and
 * order-bys against index segments. Also checks protobuf wire output through a TaggedDelegate
 * around CodedOutputStream, an actor-style router whose queued messages go to UndeliveredHandler
 * when its job ends, and a shared singleton. hex runs the writes against an in-memory stream and
 * prints each byte as two lowercase hex digits, so each expectation reads as tag, then payload.
 */
package app;

import static org.junit.Assert.*;

import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.Schema;
import androidx.datastore.preferences.protobuf.MessageLite;
import app.events.EventRouter;
import app.support.TaggedDelegate;
import context.EmptyContext;
import coroutines.JobHandle;
import datastore.UndeliveredHandler;
import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.BlockingQueue;
import java.util.function.Consumer;
import model.FieldPath;
import model.IndexSegment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import query.*;
import runtime.ContextKeys;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    static FieldPath f(String name) {
        return new FieldPath(name);
    }

    static FieldFilter filter(String field, Operator op) {
        return new FieldFilter(f(field), op, "v");
    }

    static String hex(Consumer<TaggedDelegate> writes) {
        CodedOutputStream out = new CodedOutputStream();
        writes.accept(new TaggedDelegate(out));
        StringBuilder s = new StringBuilder();
        for (byte b : out.toByteArray()) s.append(String.format("%02x", b));
        return s.toString();
    }

    @Test
    public void targetMatchesIndexSegments() {
        FieldFilter time = filter("time", Operator.GREATER_THAN);
        // One equality, one array-contains and one inequality filter on collection path
        // rooms/abc/messages, with no collection group, ordered by time with kind 2.
        Target target = new Target(new FieldPath("rooms", "abc", "messages"), null,
                List.of(filter("author", Operator.EQUAL), filter("tags", Operator.ARRAY_CONTAINS), time),
                List.of(new OrderBy(f("time"), 2)));
        EventRouter router = new EventRouter(target);
        // With no collection group, subject falls back to the last path segment; a non-null group
        // is used as given, as the last assertion shows.
        assertEquals("messages", router.subject);
        // Only the inequality filter goes into first.
        assertEquals(List.of(time), new ArrayList<>((SortedSet<?>) router.first));
        // Kind 1 matches the equality filter and kind 3 the array-contains one; the time
        // inequality is not matched this way.
        assertTrue(router.matchesAnyFilter(new IndexSegment(f("author"), 1)));
        assertTrue(router.matchesAnyFilter(new IndexSegment(f("tags"), 3)));
        assertFalse(router.matchesAnyFilter(new IndexSegment(f("time"), 1)));
        OrderBy order = target.orderBys.get(0);
        // An order-by matches only a segment on the same field with the same kind number, here 2.
        assertTrue(EventRouter.matchesTypeAndLevel(order, new IndexSegment(f("time"), 2)));
        assertFalse(EventRouter.matchesTypeAndLevel(order, new IndexSegment(f("time"), 1)));
        assertEquals("g", new EventRouter(new Target(target.path, "g", List.of(), List.of())).subject);
    }

    @Test
    public void matchingRules() {
        IndexSegment asc = new IndexSegment(f("a"), 1);
        IndexSegment contains = new IndexSegment(f("a"), 3);
        // A null filter never matches.
        assertFalse(EventRouter.matchesFilter(null, asc));
        assertFalse(EventRouter.matchesFilter(filter("b", Operator.EQUAL), asc));
        // Equality needs kind 1 and array-contains-any needs kind 3, on the same field.
        assertFalse(EventRouter.matchesFilter(filter("a", Operator.EQUAL), contains));
        assertFalse(EventRouter.matchesFilter(filter("a", Operator.ARRAY_CONTAINS_ANY), asc));
        assertTrue(EventRouter.matchesFilter(filter("a", Operator.ARRAY_CONTAINS_ANY), contains));
        assertTrue(EventRouter.matchesTypeAndLevel(new OrderBy(f("a"), 1), asc));
        assertFalse(EventRouter.matchesTypeAndLevel(new OrderBy(f("a"), 1), contains));
        assertFalse(EventRouter.matchesTypeAndLevel(new OrderBy(f("b"), 1), new IndexSegment(f("b"), 2)));
        // Loops over every Operator, so any new constant must be placed on one side: exactly these
        // six are inequalities.
        for (Operator op : Operator.values()) {
            boolean inequality = EnumSet.of(Operator.LESS_THAN, Operator.LESS_THAN_OR_EQUAL, Operator.GREATER_THAN,
                    Operator.GREATER_THAN_OR_EQUAL, Operator.NOT_EQUAL, Operator.NOT_IN).contains(op);
            assertEquals(op.name(), inequality, filter("a", op).isInequality());
        }
        // Inequalities sorted by field path.
        FieldFilter ab = new FieldFilter(new FieldPath("a", "b"), Operator.LESS_THAN, 1);
        EventRouter router = new EventRouter(new Target(f("c"), null,
                List.of(filter("b", Operator.NOT_IN), ab, filter("a", Operator.NOT_EQUAL)), List.of()));
        List<?> sorted = new ArrayList<>((SortedSet<?>) router.first);
        // Paths compare segment by segment, a < a.b < b, so the two-segment path sorts between a
        // and b.
        assertSame(ab, sorted.get(1));
        assertEquals(f("b"), ((FieldFilter) sorted.get(2)).field);
    }

    @Test
    public void writerProducesWireFormat() {
        // 08 is field 1 with the varint wire type (1<<3 | 0), then 01 for true.
        assertEquals("0801", hex(w -> w.writeBool(1, true)));
    }

    @Test
    public void encodingRules() {
        // Zigzag encoding maps -1 to 1 for sint32, and 1 to 2 for sint64.
        assertEquals("0801", hex(w -> w.writeSInt32(1, -1)));
        // uint32 -1 is 0xffffffff, five varint bytes.
        assertEquals("08ffffffff0f", hex(w -> w.writeUInt32(1, -1)));
        assertEquals("0802", hex(w -> w.writeSInt64(1, 1)));
        // int32 -1 is sign-extended to 64 bits, so it takes ten varint bytes.
        assertEquals("08ffffffffffffffffff01", hex(w -> w.writeInt32(1, -1)));
        // 300 is 100101100 in binary; the low 7 bits 0101100 plus the continuation bit give ac,
        // and the rest gives 02.
        assertEquals("08ac02", hex(w -> w.writeInt64(1, 300)));
        // Tag 09 is field 1 with the 64-bit wire type, then 1.0 in little-endian order.
        assertEquals("09000000000000f03f", hex(w -> w.writeDouble(1, 1.0)));
        // Tag 15 is field 2 with the 32-bit wire type, then 1.0f little-endian, so here the field
        // number is the second argument.
        assertEquals("150000803f", hex(w -> w.writeFloat(1f, 2)));
        // Tag 1a is field 3, length-delimited, then length 02 and the two bytes.
        assertEquals("1a020102", hex(w -> w.writeBytes(3, ByteString.copyFrom(new byte[] {1, 2}))));
        Schema body = (message, writer) -> writer.writeBool(1, true);
        // A nested message is tag 22, length 02, then the body's own 0801.
        assertEquals("22020801", hex(w -> w.writeMessage(4, body, new MessageLite() {})));
        // A group has no length: start tag 2b (field 5, type 3), the body, then end tag 2c (type
        // 4).
        assertEquals("2b08012c", hex(w -> w.writeGroup(5, body, new MessageLite() {})));

        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // 150 becomes varint 96 01 after tag 08, written to a caller-supplied sink.
        new TaggedDelegate(new CodedOutputStream(sink)).writeInt32Field(1, 150);
        assertArrayEquals(new byte[] {8, (byte) 0x96, 1}, sink.toByteArray());
        NullPointerException e = assertThrows(NullPointerException.class, () -> new TaggedDelegate((CodedOutputStream) null));
        assertEquals("output", e.getMessage());
    }

    @Test
    public void actorHandsOnQueuedMessagesWhenJobEnds() {
        JobHandle job = new JobHandle();
        Throwable[] seen = new Throwable[1];
        List<Object> undelivered = new ArrayList<>();
        UndeliveredHandler.INSTANCE.target = (message, cause) -> undelivered.add(message);
        // UndeliveredHandler is one shared instance, so its target is reset in finally to keep it
        // from leaking into other tests.
        try {
            // The context returns job only for the JOB key; the second lambda records the
            // completion cause, and the consumer ignores messages.
            EventRouter router = new EventRouter(() -> key -> key == ContextKeys.JOB ? job : null,
                    cause -> seen[0] = cause, message -> { });
            // second is the actor's mailbox; messages added here stay queued until the job ends.
            BlockingQueue<Object> channel = (BlockingQueue<Object>) router.second;
            channel.add("m1");
            channel.add("m2");
            Exception cause = new IllegalStateException("closed");
            // Completing the job passes the cause to the callback, hands each queued message to
            // UndeliveredHandler in order, and empties the mailbox.
            job.complete(cause);
            assertSame(cause, seen[0]);
            assertEquals(List.of("m1", "m2"), undelivered);
            assertTrue(channel.isEmpty());
        } finally {
            UndeliveredHandler.INSTANCE.target = null;
        }
        // Without a job nothing is attached; a null scope is refused.
        assertEquals(2, new EventRouter(() -> EmptyContext.INSTANCE, cause -> fail(), m -> { }).variant);
        assertThrows(NullPointerException.class, () -> new EventRouter(null, c -> { }, m -> { }));
    }

    @Test
    public void sharedInstance() {
        // getInstance always returns the same router, and its third field starts as an empty
        // ArrayDeque.
        EventRouter instance = EventRouter.getInstance();
        assertSame(instance, EventRouter.getInstance());
        assertTrue(((ArrayDeque<?>) instance.third).isEmpty());
    }
}
