/*
 * Tests media helpers: forwarding child events to a playlist or composite source after mapping
 * window index and period id, and base URL selection by priority with timed exclusion. Also covers
 * a combined SequenceableLoader, ID3 peeking, listener removal, audio sink error reporting and
 * default seek values. Listeners receive events through Handlers on the main looper, so drain
 * idles the looper before copying and clearing what was seen.
 */
package app;

import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

import android.os.*;
import android.util.Pair;
import app.events.EventRouter;
import app.support.TaggedDelegate;
import audio.AudioRenderer;
import collect.ReadOnlyList;
import dash.BaseUrl;
import drm.DrmSessionEventListener;
import events.EventDispatcher;
import extractor.ExtractorInput;
import java.util.*;
import listeners.ListenerHolder;
import loading.SequenceableLoader;
import media.Source;
import metadata.Metadata;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import playback.*;
import source.*;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> seen = new ArrayList<>();
    private final Recorder rec = new Recorder();

    class Recorder implements MediaSourceEventListener, DrmSessionEventListener {
        public void onLoadStarted(int w, MediaPeriodId id, LoadEventInfo i, MediaLoadData d) {
            seen.addAll(List.of(w, id));
        }

        public void onUploadRetry(int w, MediaPeriodId id, int state) {
            seen.add("retry " + w + " " + state);
        }
    }

    List<Object> drain() {
        ShadowLooper.idleMainLooper();
        List<Object> out = List.copyOf(seen);
        seen.clear();
        return out;
    }

    @Test
    public void playlistRouter() {
        MediaSourceList list = new MediaSourceList();
        list.eventDispatcher.addEventListener(main, rec);
        list.drmEventDispatcher.addEventListener(main, rec);
        MediaSourceHolder holder = new MediaSourceHolder("h");
        // Window indices are offset by 5, so child window 2 is reported as 7.
        holder.firstWindowIndexInChild = 5;
        // The holder lists a period with second value 3, so child periods with 3 are forwarded
        // with their uid paired with h, while 9 is dropped.
        holder.mediaPeriodIds.add(new MediaPeriodId("q", 3));
        EventRouter router = new EventRouter(list, holder);
        MediaPeriodId p3 = new MediaPeriodId("p", 3);
        MediaPeriodId mapped = new MediaPeriodId(Pair.create("h", "p"), 3);

        router.onLoadStarted(2, p3, new LoadEventInfo(), null);
        // The dispatcher made for the first event is kept while the mapped window stays the same.
        Object dispatcher = router.first;
        // Dispatch goes through the main handler, so nothing is seen until the looper idles.
        assertTrue(seen.isEmpty());
        assertEquals(List.of(7, mapped), drain());
        router.onLoadStarted(2, p3, null, null);
        assertSame(dispatcher, router.first);
        // DRM events follow the same mapping.
        router.onUploadRetry(2, p3, 4);
        assertEquals(List.of(7, mapped, "retry 7 4"), drain());

        router.onLoadStarted(2, new MediaPeriodId("p", 9), null, null);
        assertEquals(List.of(), drain());
    }

    @Test
    public void compositeRouter() {
        CompositeMediaSource source = new CompositeMediaSource();
        source.eventDispatcher.addEventListener(main, rec);
        source.drmEventDispatcher.addEventListener(main, rec);
        EventRouter router = new EventRouter(source, "child");
        MediaPeriodId id = new MediaPeriodId("p", 3);
        // In the composite case ids and window index pass through unchanged, and the DRM event
        // accepts a null id.
        router.onLoadStarted(2, id, null, new MediaLoadData(1, 2, null, 0, null, 0, 9));
        router.onUploadRetry(2, null, 4);
        assertEquals(List.of(2, id, "retry 2 4"), drain());

        // When mapMediaPeriodId returns null, the event is dropped.
        CompositeMediaSource dropping = new CompositeMediaSource() {
            public MediaPeriodId mapMediaPeriodId(Object child, MediaPeriodId id) { return null; }
        };
        dropping.eventDispatcher.addEventListener(main, rec);
        new EventRouter(dropping, "child").onLoadStarted(2, id, null, null);
        assertEquals(List.of(), drain());
    }

    @Test
    public void baseUrlSelection() {
        // a and b share the second value 1 and c has 2; the first pick is always a or b, and c
        // only once both are excluded.
        BaseUrl a = new BaseUrl("a", 1, 1), b = new BaseUrl("b", 1, 3), c = new BaseUrl("c", 2, 1);
        ReadOnlyList<BaseUrl> urls = new ReadOnlyList<>(c, a, b);
        EventRouter router = new EventRouter(new Random(7));
        BaseUrl first = router.selectBaseUrl(urls);
        assertTrue(first == a || first == b);
        // A second call returns the same URL.
        assertSame(first, router.selectBaseUrl(urls));

        Map excluded = (Map) router.subject;
        long until = SystemClock.elapsedRealtime() + 1000;
        // Excluding a and b until one second from now leaves only c.
        EventRouter.putMaxTimestamp("a", until, excluded);
        EventRouter.putMaxTimestamp("b", until, excluded);
        assertSame(c, router.selectBaseUrl(urls));
        // Robolectric's clock moves by a second, the exclusions expire, and the earlier pick
        // returns.
        SystemClock.sleep(1000);
        assertSame(first, router.selectBaseUrl(urls));

        // An empty list gives null.
        assertNull(router.selectBaseUrl(new ReadOnlyList<>()));
    }

    static SequenceableLoader loader(long at, boolean ready) {
        return new SequenceableLoader() {
            public long getBufferedPositionUs() { return at; }
            public long getNextLoadPositionUs() { return at; }
            public boolean continueLoading(long p) { return false; }
            public boolean isReady() { return ready; }
            public void reevaluateBuffer(long p) {}
        };
    }

    @Test
    public void loaderRules() {
        // Loaders reporting Long.MIN_VALUE are skipped, so both positions are min(5,000,000,
        // 3,000,000) = 3,000,000; one ready loader makes the whole ready.
        TaggedDelegate loaders = new TaggedDelegate(new SequenceableLoader[] {
                loader(5_000_000, false), loader(Long.MIN_VALUE, false), loader(3_000_000, true)}, 0);
        assertEquals(List.of(3_000_000L, 3_000_000L, true),
                List.of(loaders.getBufferedPositionUs(), loaders.getNextLoadPositionUs(), loaders.isReady()));
        // With every loader finished, both positions are Long.MIN_VALUE and it is not ready.
        TaggedDelegate done = new TaggedDelegate(new SequenceableLoader[] {loader(Long.MIN_VALUE, false)}, 0);
        assertEquals(List.of(Long.MIN_VALUE, Long.MIN_VALUE, false),
                List.of(done.getBufferedPositionUs(), done.getNextLoadPositionUs(), done.isReady()));
    }

    static byte[] bytes(String text) {
        return text.getBytes(ISO_8859_1);
    }

    @Test
    public void peekId3Data() throws Exception {
        // ID3v2.4, 29-byte body: TIT2 "Title", TALB "Al"; then "rest"
        ExtractorInput in = new ExtractorInput(bytes("ID3\4\0\0\0\0\0\35TIT2\0\0\0\6\0\0\3TitleTALB\0\0\0\3\0\0\0Alrest"));
        // The predicate rejects TALB, so only the title is decoded; afterwards the input sits past
        // the 39-byte tag.
        Metadata metadata = new TaggedDelegate(15, 0).peekId3Data(in, (v, id) -> !id.equals("TALB"));
        Metadata.Entry entry = metadata.entries.get(0);
        assertEquals("1 TIT2 Title", metadata.entries.size() + " " + entry.id + " " + entry.text);
        byte[] rest = new byte[4];
        in.readFully(rest, 0, 4);
        assertArrayEquals(bytes("rest"), rest);

        // Without an ID3 header the result is null and the input stays at its start.
        ExtractorInput plain = new ExtractorInput(bytes("no tag at all"));
        assertNull(new TaggedDelegate(15, 0).peekId3Data(plain, null));
        plain.readFully(rest, 0, 4);
        assertArrayEquals(bytes("no t"), rest);
    }

    @Test
    public void removeListener() {
        Listener gone = new Listener() {}, kept = new Listener() {};
        TaggedDelegate listeners = new TaggedDelegate(20, 0);
        // delegate exposes the backing list of holders.
        List<ListenerHolder> holders = (List<ListenerHolder>) listeners.delegate;
        ListenerHolder h1 = new ListenerHolder(gone), h2 = new ListenerHolder(kept), h3 = new ListenerHolder(gone);
        holders.addAll(List.of(h1, h2, h3));
        // Every holder for the listener, duplicates included, is released and removed; the others
        // stay.
        listeners.removeListener(gone);
        assertEquals(List.of(h2), holders);
        assertTrue(h1.released && h3.released && !h2.released);
    }

    @Test
    public void audioSinkError() {
        Exception error = new Exception("sink");
        // With a handler, the error is posted to the listener.
        new TaggedDelegate(new AudioRenderer(new EventDispatcher(main, seen::add))).onAudioSinkError(error);
        assertEquals(List.of(error), drain());

        // Without a handler nothing is dispatched; both calls log the error, so the second entry
        // belongs to this call.
        new TaggedDelegate(new AudioRenderer(new EventDispatcher(null, seen::add))).onAudioSinkError(error);
        assertEquals(List.of(), drain());
        assertSame(error, ShadowLog.getLogsForTag("MediaCodecAudioRenderer").get(1).throwable);
    }

    @Test
    public void seekValues() {
        Source map = new Source() {};
        TaggedDelegate s = new TaggedDelegate(map);
        // Defaults: seek points are the map itself, nearest sync is Long.MIN_VALUE + 1, seek
        // position is the second argument, the adjustments are 0 and the time scale is 1.
        assertEquals(List.of(map, true, Long.MIN_VALUE + 1, 2L, 0L, 0L, 0L, 0L, 1L, 1L), List.of(s.getSeekPoints(9),
                s.isSeekable(), s.getNearestSyncUs(1, 2), s.getSeekPosition(1, 2), s.getAdjustedSeekUs(1, 2), s.getSkipUs(1, 2),
                s.getStartPositionUs(), s.adjustPosition(5), s.getTimeScale(5), s.getTimeScaleRatio(1, 2)));
    }
}
