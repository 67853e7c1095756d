/*
 * Tests EventRouter as a message channel over an in-process EngineExecutor, where a handler and a
 * sender that use the same channel name meet through the executor. The standard codec must
 * round-trip values and reject what it cannot handle. A task queue defers delivery until its
 * runnables run. Built-in handlers on the accessibility, deferred component and process text
 * channels must answer in the expected formats.
 */
package app;

import static org.junit.Assert.*;

import android.content.pm.PackageManager;
import app.events.EventRouter;
import engine.EngineExecutor;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge.Action;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import messaging.MessageCodec;
import messaging.MessageCodecs;
import messaging.MethodCodecs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import queues.TaskQueue;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private static final MessageCodec CODEC = MessageCodecs.STANDARD;
    /**
     * One executor per test instance links every router made in that test.
     */
    private final EngineExecutor executor = new EngineExecutor();
    private final List<Object> replies = new ArrayList<>();

    @Test
    public void routersExchangeMessagesOnAChannel() {
        new EventRouter(executor, "x", CODEC).setMessageHandler((message, reply) -> reply.reply(message + "!"));
        new EventRouter(executor, "x", CODEC).sendMessage("hi", replies::add);
        // The reply is already there, so delivery without a task queue is synchronous.
        assertEquals(Arrays.asList("hi!"), replies);
    }

    @Test
    public void codecRoundTripsAndRejectsWhatItCannotRead() {
        Map<Object, Object> map = new HashMap<>();
        // Mixes int, long, double, non-ASCII text and an empty list, so each of these types must
        // survive the round trip.
        map.put("list", Arrays.asList(1, 2L, 0.5, "é", Arrays.asList()));
        map.put(7, true);
        map.put("no", false);
        map.put("null", null);
        assertEquals(map, CODEC.decode(CODEC.encode(map)));
        // A null value and a null buffer both decode to null.
        assertNull(CODEC.decode(CODEC.encode(null)));
        assertNull(CODEC.decode(null));
        // Encoding an arbitrary Object and decoding malformed buffers throw
        // IllegalArgumentException rather than returning null.
        assertThrows(IllegalArgumentException.class, () -> CODEC.encode(new Object()));
        assertThrows(IllegalArgumentException.class, () -> CODEC.decode(ByteBuffer.wrap(new byte[] {99})));
        assertThrows(IllegalArgumentException.class, () -> CODEC.decode(ByteBuffer.wrap(new byte[] {0, 0})));
    }

    @Test
    public void deliveryQueuesMissingHandlersAndRemoval() {
        List<Runnable> tasks = new ArrayList<>();
        // With a TaskQueue the handler's work is queued rather than run; this queue only collects
        // runnables, so nothing is delivered until the test runs them.
        EventRouter queued = new EventRouter(27, "q", executor, CODEC, (TaskQueue) tasks::add);
        queued.setMessageHandler((message, reply) -> reply.reply(message));
        EventRouter sender = new EventRouter(executor, "q", CODEC);
        sender.sendMessage(5, replies::add);
        // No reply yet, because the message is still waiting in tasks.
        assertTrue(replies.isEmpty());
        tasks.get(0).run();
        assertEquals(Arrays.asList(5), replies);

        // A null reply callback still queues a delivery.
        sender.sendMessage("no reply", null);
        tasks.get(1).run();
        // Once the handler is removed, or on a channel with no handler, the sender gets a null
        // reply at once and nothing is queued.
        queued.setMessageHandler(null);
        sender.sendMessage("gone", replies::add);
        new EventRouter(executor, "none", CODEC).sendMessage("hi", replies::add);
        // 5 comes from the first message and the nulls from the two unhandled sends; "no reply"
        // had no callback, so it adds nothing.
        assertEquals(Arrays.asList(5, null, null), replies);
        // Only the two messages sent while the handler was set were queued.
        assertEquals(2, tasks.size());
    }

    @Test
    public void accessibilityChannelAndSemanticsActions() {
        FlutterJNI jni = new FlutterJNI();
        // Building the router puts a handler on flutter/accessibility and routes semantics actions
        // to jni.
        EventRouter router = new EventRouter(executor, jni);
        executor.send("flutter/accessibility", CODEC.encode("announce"), replies::add);
        assertEquals(1, replies.size());
        // The reply decodes to null, a bare acknowledgement.
        assertNull(CODEC.decode((ByteBuffer) replies.get(0)));

        // Both methods reach jni; the one without arguments records null as the third element.
        router.dispatchSemanticsAction(3, Action.TAP);
        router.dispatchSemanticsActionWithArgs(3, Action.SET_TEXT, "text");
        assertArrayEquals(new Object[] {3, Action.TAP, null}, jni.dispatchedActions.get(0));
        assertArrayEquals(new Object[] {3, Action.SET_TEXT, "text"}, jni.dispatchedActions.get(1));
    }

    @Test
    public void methodChannelsAnswerNotImplementedOrError() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Each router sets up one of the two method channels tested in the loop.
        new EventRouter(executor);
        new EventRouter(executor, packageManager);
        for (String channel : new String[] {"flutter/deferredcomponent", "flutter/processtext"}) {
            replies.clear();
            executor.send(channel, MethodCodecs.STANDARD.encodeMethodCall("run", Arrays.asList(1)), replies::add);
            // An empty reply buffer means the method is not implemented.
            assertEquals(0, ((ByteBuffer) replies.get(0)).remaining());
            // A message that is not a method call gets an error envelope.
            executor.send(channel, CODEC.encode("junk"), replies::add);
            assertEquals(Arrays.asList("error", "Invalid method call", null), CODEC.decode((ByteBuffer) replies.get(1)));
        }
        // A success envelope is a one-element list holding the result.
        assertEquals(Arrays.asList(4), CODEC.decode(MethodCodecs.STANDARD.encodeSuccess(4)));
    }
}
