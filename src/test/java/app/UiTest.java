/*
 * Robolectric tests that pin down how the app's fragment store, image tinting (set in code and
 * read from a theme style), font matching and typeface creation, window-insets building and a
 * lifecycle-bound observer should behave. Each test builds its objects directly on the application
 * context and checks them only through their results, so the asserted values are the contract for
 * those classes. The tests share no state beyond the context field, so they can run in any order.
 */
package app;

import static android.graphics.Color.BLUE;
import static android.graphics.Color.GREEN;
import static android.graphics.Color.RED;
import static android.graphics.PorterDuff.Mode.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.events.EventRouter;
import app.support.TaggedDelegate;
import compat.*;
import fonts.*;
import fragments.*;
import provider.FontEntry;
import support.DrawableUtils;
import support.TintInfo;
import typeface.TypefaceCompat;
import ui.Channel;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
    /**
     * An absolute path on the host machine, read both through a file URI and through the
     * overridden openRawResource below; the font tests expect typefaces from it, so they need this
     * file to exist.
     */
    private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    /**
     * JUnit builds a new test instance for each test method, so each test gets this field afresh
     * from the running Robolectric application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fragmentStore() {
        EventRouter store = new FragmentHost().store;
        // The store's third field is expected to be the RetainedState that keeps retained
        // fragments; the cast fails with ClassCastException if it is anything else.
        RetainedState retained = (RetainedState) store.third;
        FragmentStateHolder a = new FragmentStateHolder(new FragmentRecord("a"));
        FragmentStateHolder b = new FragmentStateHolder(new FragmentRecord("b"));
        store.addFragment(a.fragment);
        assertTrue(a.fragment.added);
        // Adding a fragment that is already added is expected to throw rather than add it twice.
        assertThrows(IllegalStateException.class, () -> store.addFragment(a.fragment));
        assertEquals(Arrays.asList(a.fragment), store.getAddedFragments());
        // A second holder for the same fragment a: since a was added first, a is expected to stay
        // the active state and this later one to be left out.
        FragmentStateHolder later = new FragmentStateHolder(a.fragment);
        store.addActive(a);
        store.addActive(b);
        store.addActive(later);
        assertTrue(store.getActiveStates().contains(a) && !store.getActiveStates().contains(later));
        FragmentRecord child = new FragmentRecord("c");
        // The child is registered only in b's child manager, yet the outer store is expected to
        // find it by tag, so tag lookup also searches the child managers of active fragments.
        b.fragment.childManager.store.addActive(new FragmentStateHolder(child));
        assertSame(child, store.findFragmentByTag("c"));
        assertNull(store.findFragmentByTag("x"));

        a.fragment.retainInstance = true;
        retained.addRetainedFragment(a.fragment);
        // Because a has retainInstance set, removing it from the active states is also expected to
        // drop it from the retained list.
        store.removeActive(a);
        assertTrue(retained.retained.isEmpty());
        assertNull(store.findFragmentById("a"));
        // After removal the active-fragment list keeps a null slot where a was, while the
        // active-state list below holds only b.
        assertTrue(store.getActiveFragments().containsAll(Arrays.asList(null, b.fragment)));
        assertEquals(Arrays.asList(b), store.getActiveStates());
        store.clear();
        // clear() is expected to drop the null slot and keep b's fragment.
        assertEquals(Arrays.asList(b.fragment), store.getActiveFragments());

        Bundle state = new Bundle();
        // setSavedState returns the previous entry: null on the first store, the stored Bundle
        // when it is replaced by null, then null again because null removed the entry.
        assertNull(store.setSavedState("a", state));
        assertSame(state, store.setSavedState("a", null));
        assertNull(store.setSavedState("a", null));
    }

    @Test
    public void imageTint() {
        ImageView view = new ImageView(context);
        EventRouter router = new EventRouter(view, 11);
        router.setImageResourceOrClear(android.R.drawable.ic_delete);
        assertNotNull(view.getDrawable());
        int[][] states = {{android.R.attr.state_pressed}, {}};
        // The view is not pressed, so the default (empty) state set applies and BLUE is expected,
        // drawn with the default SRC_IN mode.
        router.setTintList(new ColorStateList(states, new int[] {RED, BLUE}));
        assertEquals(new PorterDuffColorFilter(BLUE, SRC_IN), view.getDrawable().getColorFilter());
        router.setTintMode(MULTIPLY);
        view.setPressed(true);
        // Pressing the view and calling applyImageTint again picks RED from the list, now with the
        // MULTIPLY mode set above.
        router.applyImageTint();
        assertEquals(new PorterDuffColorFilter(RED, MULTIPLY), view.getDrawable().getColorFilter());

        // With the internal tint set, the view's own tint wins.
        router.first = new TintInfo(0);
        ImageViewTint.setTintList(view, ColorStateList.valueOf(GREEN));
        router.applyImageTint();
        // Only a tint list was set on the view, so the mode is expected to fall back to SRC_IN
        // rather than keep the router's MULTIPLY.
        assertEquals(new PorterDuffColorFilter(GREEN, SRC_IN), view.getDrawable().getColorFilter());

        // A resource id of 0 is expected to clear the drawable.
        router.setImageResourceOrClear(0);
        assertNull(view.getDrawable());
    }

    @Test
    public void imageFromStyle() {
        // Test data: src/test/res, compiled by aapt with the project's res.
        Resources res = context.getResources();
        // getIdentifier returns 0 when the name is not found in app.res, so a missing test
        // resource shows up as an empty style.
        int theme = res.getIdentifier("TestTheme", "style", "app.res");
        ImageView view = new ImageView(new ContextThemeWrapper(context, theme));
        new EventRouter(view, 11).setImageResourceWithStyle(res.getIdentifier("testImageStyle", "attr", "app.res"));
        assertNotNull(view.getDrawable());
        assertEquals(GREEN, ImageViewTint.getTintList(view).getDefaultColor());
        assertEquals(MULTIPLY, ImageViewTint.getTintMode(view));
        assertEquals(SRC_ATOP, DrawableUtils.parseTintMode(9, null));
        // A value with no mode mapped to it is expected to return the default passed in, here ADD.
        assertEquals(ADD, DrawableUtils.parseTintMode(-1, ADD));
    }

    @Test
    public void fonts() {
        TaggedDelegate weights = new TaggedDelegate(null, 1);
        FontEntry missing = new FontEntry(Uri.parse("file:///nonexistent.ttf"), 400, false);
        FontEntry bold = new FontEntry(Uri.fromFile(new File(FONT)), 700, false);
        FontEntry semiItalic = new FontEntry(missing.uri, 600, true);
        // Style 3 is Typeface.BOLD_ITALIC; with these entries the exact weight 700 is expected to
        // win over the italic entry at 600.
        assertSame(bold, TaggedDelegate.findFontBestMatch(new Object[] {semiItalic, bold}, 3, weights));
        // Two entries with the same weight and style: the first is expected.
        assertSame(missing, TaggedDelegate.findFontBestMatch(new Object[] {missing, new FontEntry(null, 400, false)}, 0, weights));
        // No candidates gives null.
        assertNull(TaggedDelegate.findFontBestMatch(new Object[0], 0, weights));

        TaggedDelegate impl = TypefaceCompat.IMPL;
        FontEntry[] entries = {missing, bold};
        // Style 1 (bold) picks the 700 entry, whose file exists, so a typeface comes back.
        assertNotNull(impl.createFromFontInfo(context, entries, 1));
        // Style 0 picks the 400 entry, whose file is missing, and the result is null rather than a
        // fallback to the bold file.
        assertNull(impl.createFromFontInfo(context, entries, 0));
        assertNull(impl.createFromFontInfo(context, new FontEntry[0], 0));
        // After both calls no cache file whose name starts with ".font" is expected to remain.
        assertEquals(0, context.getCacheDir().list((dir, name) -> name.startsWith(".font")).length);

        Resources res = context.getResources();
        // Returns the font file for any resource id, so the drawable id used below is only a key
        // and not real font data.
        Resources fontRes = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                try {
                    return new FileInputStream(FONT);
                } catch (IOException e) {
                    // FileNotFoundException is an IOException, so a missing font file surfaces as
                    // Resources.NotFoundException.
                    throw new NotFoundException();
                }
            }
        };
        int id = android.R.drawable.ic_delete;
        FontFamily family = new FontFamily(new FontFile[] {new FontFile(id, "sans.ttf", 400, false)});
        Typeface typeface = impl.createFromFontFamily(context, family, fontRes, 0);
        assertNotNull(typeface);
        // The created typeface is expected to be cached under the key built from the same
        // Resources, resource id and file name.
        assertSame(typeface, TypefaceCompat.FONT_CACHE.get(TypefaceCompat.createCacheKey(fontRes, id, "sans.ttf", 0, 0)));
    }

    @Test
    public void insetsBuilder() {
        // WindowInsets.Type was added in API level 30, so this test only runs on a Robolectric SDK
        // of 30 or above.
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build();
        TaggedDelegate compat = new TaggedDelegate(new CompatState(insets));
        assertTrue(compat.delegate instanceof Api30Compat);
        assertEquals(insets, compat.build().insets);
    }

    @Test
    public void observer() {
        Channel channel = new Channel();
        TaggedDelegate observer = new TaggedDelegate(channel, 0);
        // A LifecycleOwner whose getLifecycle returns null.
        LifecycleOwner owner = () -> null;
        observer.onChanged(owner);
        // Once the channel is closed a null owner is still accepted, while a non-null one is
        // expected to throw.
        channel.closed = true;
        observer.onChanged(null);
        // ensureAttached throws its own exception before the null throw is reached.
        assertThrows(IllegalStateException.class, () -> observer.onChanged(owner));
    }
}
