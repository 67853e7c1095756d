/*
 * Tests measurement helpers against an in-memory AppMeasurement. The helpers cover a Bundle stored
 * as JSON in SharedPreferences, starting a session on activity resume, consent status codes, error
 * events and log forwarding, and a connector listener limited to subscribed event names. Each test
 * gets a fresh app and a session delegate around it, then checks the recorded events and the log
 * that Robolectric captures.
 */
package app;

import static measurement.ConsentStatus.*;
import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import java.util.*;

import analytics.MeasurementSdk;
import app.events.EventRouter;
import app.support.TaggedDelegate;
import measurement.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppMeasurement app = new AppMeasurement();
    private final TaggedDelegate session = new TaggedDelegate(new ScopedSession(app));

    /**
     * Searches everything logged so far in the test, so a match can come from any earlier step.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (EventRecorder.Entry e : app.events.events) names.add(e.name);
        return names;
    }

    @Test
    public void bundleRoundTripsThroughPreferences() {
        PersistedConfig config = new PersistedConfig(app, context, "m");
        // With ARRAY_VALUES on, int and long arrays are stored and read back.
        app.settings.enabled.add(Flags.ARRAY_VALUES);
        Bundle b = new Bundle();
        b.putString("s", "x");
        b.putLong("l", 5);
        b.putDouble("d", 1.5);
        b.putIntArray("ia", new int[] {1, 2});
        b.putLongArray("la", new long[] {3});
        // A fresh router for each call shows that the data lives in preferences under key k, not
        // in the router.
        new EventRouter(config, "k").writeBundle(b);
        Bundle r = new EventRouter(config, "k").readBundle();
        assertEquals("x", r.getString("s"));
        assertEquals(5L, r.getLong("l"));
        assertEquals(1.5, r.getDouble("d"), 0);
        assertArrayEquals(new int[] {1, 2}, r.getIntArray("ia"));
        assertArrayEquals(new long[] {3}, r.getLongArray("la"));

        // Flag off: stored arrays are skipped on read, and new ones are not stored.
        app.settings.enabled.clear();
        r = new EventRouter(config, "k").readBundle();
        assertEquals("x", r.getString("s"));
        // Arrays stored while the flag was on are skipped when read.
        assertFalse(r.containsKey("ia") || r.containsKey("la"));
        new EventRouter(config, "k").writeBundle(b);
        var prefs = config.getPreferences();
        assertFalse(prefs.getString("k", "").contains("ia"));
        assertTrue(logged("Cannot serialize bundle value to SharedPreferences. Type: class [I"));

        // Writing an empty bundle removes the key rather than storing an empty value.
        new EventRouter(config, "k").writeBundle(new Bundle());
        assertFalse(prefs.contains("k"));

        // Each entry has n, t and v; entry a's value zz fails for its type l, so only a is dropped
        // and b survives.
        prefs.edit().putString("k", "[{\"n\":\"a\",\"t\":\"l\",\"v\":\"zz\"},{\"n\":\"b\",\"t\":\"s\",\"v\":\"ok\"}]").commit();
        r = new EventRouter(config, "k").readBundle();
        assertEquals("ok", r.getString("b"));
        assertFalse(r.containsKey("a"));
        assertTrue(logged("Value dropped"));

        // Unparseable text gives an empty bundle and a log message, not an exception.
        prefs.edit().putString("k", "not json").commit();
        assertTrue(new EventRouter(config, "k").readBundle().isEmpty());
        assertTrue(logged("Values will be lost"));
    }

    @Test
    public void resumedActivityStartsSession() {
        app.sessionTracker.referrer.set("ref");
        // The session id is the timestamp divided by 1000: 4,000,000 gives 4000, stored both in
        // the tracker and as the _sid user property.
        session.onActivityResumed(4_000_000L, false);
        assertEquals(4000L, app.sessionTracker.sessionId.get());
        assertEquals(4000L, app.events.userProperties.get("_sid").value);
        // A pending referrer adds _ssr after _s, carried as _ffr.
        assertEquals(List.of("_s", "_ssr"), eventNames());
        assertEquals(4000L, ((Bundle) app.events.events.get(0).value).getLong("_sid"));
        assertEquals("ref", ((Bundle) app.events.events.get(1).value).getString("_ffr"));
        // Starting the session clears sessionOpen.
        assertFalse(app.sessionTracker.sessionOpen.get());
    }

    @Test
    public void sessionRules() {
        session.onActivityResumed(4_000_000L, false);
        session.onActivityResumed(4_001_000L, false); // not expired, no referrer
        assertEquals(List.of("_s"), eventNames());

        // While disabled, a resume logs nothing but leaves sessionOpen set, so a later foreground
        // check can still start the session.
        app.enabled = false;
        session.onActivityResumed(9_000_000L, false);
        assertEquals(1, app.events.events.size());
        assertTrue(app.sessionTracker.sessionOpen.get());

        app.enabled = true;
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        // Importance 400 is a cached process, so checkForeground does nothing; 100 is foreground
        // and starts the pending session.
        info.importance = 400;
        Shadows.shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(List.of(info));
        session.checkForeground();
        assertEquals(1, app.events.events.size());
        info.importance = 100;
        session.checkForeground();
        assertEquals(List.of("_s", "_s"), eventNames());
    }

    @Test
    public void consentCodes() {
        TaggedDelegate consent = new TaggedDelegate(23, 0);
        int[] codes = {-30, -20, -10, 0, 30, 7};
        ConsentStatus[] want = {TCF, API, MANIFEST, API, INITIALIZATION, UNSET};
        for (int i = 0; i < codes.length; i++) {
            consent.setConsentFromCode(ConsentType.AD_STORAGE, codes[i]);
            // toString is a 1 followed by one code per consent type; only the AD_STORAGE code
            // changes, and the next type stays UNSET.
            assertEquals("1" + want[i].code + UNSET.code, consent.toString());
        }
        assertEquals(5, Arrays.stream(values()).map(s -> s.code).distinct().count());

        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.ANALYTICS_STORAGE, API);
        // The copy is taken at construction: map later changes to TCF, but ANALYTICS_STORAGE stays
        // API.
        TaggedDelegate copy = new TaggedDelegate(map);
        map.put(ConsentType.ANALYTICS_STORAGE, TCF);
        copy.setConsent(ConsentType.AD_STORAGE, MANIFEST);
        // 1, then m for MANIFEST on AD_STORAGE, then a for API on ANALYTICS_STORAGE.
        assertEquals("1ma", copy.toString());
    }

    @Test
    public void errorEventAndLogForwarding() {
        Bundle b = new Bundle();
        b.putString("k", "v");
        // An empty name with a null origin is logged as _err with the bundle as its params; a real
        // name and origin throw instead.
        new TaggedDelegate(app.events).logEvent("", null, b);
        assertEquals(List.of("_err"), eventNames());
        assertEquals("v", ((Bundle) app.events.events.get(0).value).getString("k"));
        assertThrows(IllegalStateException.class, () -> new TaggedDelegate(app.events).logEvent("x", "y", b));

        // The message bytes end up in the platform log.
        new TaggedDelegate(app, 25).logMessage("t", Log.WARN, null, "hello".getBytes(), null);
        assertTrue(logged("hello"));
        List<String> got = new ArrayList<>();
        EventSink sink = (tag, level, error, message, extras) -> got.add(tag + level);
        // A sink receives the tag and level unchanged.
        new TaggedDelegate(sink, 0).logMessage("t", 3, null, null, null);
        assertEquals(List.of("t3"), got);
    }

    @Test
    public void connectorListenerGetsSubscribedEvents() {
        MeasurementSdk sdk = new MeasurementSdk();
        List<String> got = new ArrayList<>();
        EventRouter router = new EventRouter(sdk, (origin, name, params) -> got.add(name));
        ((Set<String>) router.subject).add("buy");
        sdk.delegate.logEvent("app", "buy", new Bundle());
        sdk.delegate.logEvent("app", "view", new Bundle());
        assertEquals(List.of("buy"), got);
    }
}
