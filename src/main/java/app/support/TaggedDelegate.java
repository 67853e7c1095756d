/*
 * Wraps one delegate object chosen by an integer kind that each constructor sets, and each method
 * that uses the delegate casts it to the type it needs, so it works only when the instance was
 * built with a matching delegate. The jobs are unrelated: choosing the closest font by weight and
 * italic flag and building a Typeface through a temp file, peeking leading ID3 tags, combining an
 * array of sequenceable loaders, writing protobuf fields to a CodedOutputStream, storing consent
 * statuses in an EnumMap, and opening measurement sessions. Font lookup runs from
 * createFromFontFamily or createFromFontInfo into findFontBestMatch. Session work runs from
 * onActivityResumed or checkForeground into startSession, all sharing the SessionTracker of the
 * scoped session's AppMeasurement.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.MessageLite;
import androidx.datastore.preferences.protobuf.Schema;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import adapters.TaggedAdapter;

import audio.AudioRenderer;
import audio.ErrorRunnable;

import buffers.ParsableByteArray;

import checks.Preconditions;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;

import compat.Api29Compat;
import compat.Api30Compat;
import compat.BaseCompat;
import compat.CompatHolder;
import compat.CompatState;

import events.EventDispatcher;

import extractor.ExtractorInput;

import filter.FrameFilter;

import fonts.FontFamily;
import fonts.FontFile;

import id3.Id3Decoder;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import listeners.ListenerHolder;

import loading.SequenceableLoader;

import logging.Logger;

import measurement.AppMeasurement;
import measurement.Callback;
import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.DiagnosticsLogger;
import measurement.EventRecorder;
import measurement.EventSink;
import measurement.MeasurementClient;
import measurement.MeasurementListener;
import measurement.ScopedSession;
import measurement.ServiceListener;
import measurement.SessionTracker;

import media.Source;

import metadata.Metadata;

import playback.Listener;

import provider.FontEntry;

import remote.ServiceClient;
import remote.ServiceProxy;

import seeking.SeekMap;

import segments.SeekableSource;
import segments.SourceHolder;

import typeface.TypefaceCompat;
import typeface.WeightAdapter;

import ui.Channel;

import util.FontUtils;

/**
 * A single-field wrapper whose behaviour depends on its {@code kind} tag.
 */
public class TaggedDelegate
        implements WeightAdapter, Observer, SequenceableLoader, SeekableSource, RemoteCall, MeasurementListener, ServiceListener, Callback {

    /**
     * Tag set by the constructor. Among the methods, only logMessage and toString branch on it;
     * the rest depend on the delegate's runtime type alone.
     */
    public int kind;

    /**
     * Untyped target of the forwarding methods; a cast to the wrong type throws ClassCastException
     * only when a method is called. It stays null for kind 12 in the two-int constructor.
     */
    public Object delegate;

    /**
     * Stores both values as given, with no check that the kind matches the delegate's type.
     */
    public TaggedDelegate(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Scores each font as twice the distance between its weight and the target weight, plus one
     * when the adapter's isSelected flag differs from the requested italic flag, and returns the
     * lowest-scoring font. An empty array gives null. Example: style 3 targets 700 italic; a 600
     * italic font scores 200 and a 700 upright font scores 1, so the upright one wins.
     */
    public static Object findFontBestMatch(Object[] fonts, int fontWeight, WeightAdapter adapter) {
        // Only bit 0 picks bold and only bit 1 picks italic; any higher bits are ignored.
        final int targetWeight = (fontWeight & 1) == 0 ? 400 : 700;
        final boolean desiredItalic = (fontWeight & 2) != 0;
        Object bestMatch = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object font : fonts) {
            final int score =
                    Math.abs(adapter.getWeight(font) - targetWeight) * 2
                            + (adapter.isSelected(font) == desiredItalic ? 0 : 1);
            // The null test lets the first font win unconditionally, and the strict comparison
            // keeps the earlier font when scores tie.
            if (bestMatch == null || bestScore > score) {
                bestMatch = font;
                bestScore = score;
            }
        }
        return bestMatch;
    }

    /**
     * Forwards the same position to each loader in array order; nothing is combined or returned.
     */
    @Override
    public final void reevaluateBuffer(long positionUs) {
        for (SequenceableLoader sequenceableLoader : (SequenceableLoader[]) delegate) {
            sequenceableLoader.reevaluateBuffer(positionUs);
        }
    }

    /**
     * Acts only when a non-null owner arrives while the channel is closed; null owners and open
     * channels are ignored.
     */
    @Override
    public final void onChanged(Object obj) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
        Channel channel = (Channel) delegate;
        if (lifecycleOwner != null && channel.closed) {
            channel.ensureAttached();
            throw null;
        }
    }

    /**
     * The delegate must be a CompatHolder for this cast to succeed.
     */
    public final CompatState build() {
        return ((CompatHolder) delegate).build();
    }

    /**
     * Picks the closest FontFile for the style, builds a Typeface from its resource, and caches
     * it. It then maps the Typeface's native handle to the family in the delegate, which must be a
     * ConcurrentHashMap. Returns null when the family has no fonts or the Typeface cannot be
     * built, and in that case nothing is cached or mapped.
     */
    public Typeface createFromFontFamily(Context context, FontFamily fontFamily, Resources resources, int style) {
        TaggedAdapter weightAdapter = new TaggedAdapter(this, 3);
        FontFile font =
                (FontFile)
                        findFontBestMatch(fontFamily.fonts, style, weightAdapter);
        if (font == null) {
            return null;
        }
        int resourceId = font.resourceId;
        Typeface typeface =
                TypefaceCompat.IMPL.createFromResources(context, resources, resourceId, font.path, style);
        if (typeface != null) {
            // The key is built with 0 in its fourth slot and the requested style, so only a lookup
            // that builds its key the same way finds this entry.
            TypefaceCompat.FONT_CACHE.put(
                    TypefaceCompat.createCacheKey(resources, resourceId, font.path, 0, style),
                    typeface);
        }
        // The typeface's native handle is read by reflection so that the handle can be used to
        // look up its family later. If reflection fails or no typeface was made, the handle stays
        // 0 and nothing is stored.
        long nativeInstance = 0;
        if (typeface != null) {
            try {
                Field declaredField = Typeface.class.getDeclaredField("native_instance");
                declaredField.setAccessible(true);
                nativeInstance = ((Number) declaredField.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
        }
        if (nativeInstance != 0) {
            ((ConcurrentHashMap) delegate).put(nativeInstance, fontFamily);
        }
        return typeface;
    }

    /**
     * Returns null for an empty array. Otherwise it opens the best-matching entry's URI through
     * the content resolver and builds the Typeface from that stream. An IOException while opening
     * or building yields null; any other throwable is rethrown after the stream is closed. The
     * stream is closed on both paths, because createFromStream leaves closing to its caller.
     */
    public Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style) {
        Typeface typeface;
        InputStream inputStream = null;
        if (fonts.length < 1) {
            return null;
        }
        FontEntry bestFont = findBestFont(style, fonts);
        try {
            inputStream = context.getContentResolver().openInputStream(bestFont.uri);
            typeface = createFromStream(context, inputStream);
        } catch (IOException e) {
            typeface = null;
        } catch (Throwable t) {
            FontUtils.closeQuietly(inputStream);
            throw t;
        }
        FontUtils.closeQuietly(inputStream);
        return typeface;
    }

    /**
     * Copies the stream into a temp file, since the Typeface is built here from a file path.
     * Returns null if no temp file can be made, the copy reports failure, or createFromFile throws
     * a RuntimeException. The caller keeps ownership of the stream; it is not closed here.
     */
    public Typeface createFromStream(Context context, InputStream inputStream) {
        File tempFile = FontUtils.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!FontUtils.writeToFile(tempFile, inputStream)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs after the return value has been computed, so the Typeface already exists when
            // its source file is removed.
            tempFile.delete();
        }
    }

    /**
     * Follows the same temp-file route as createFromStream, but the bytes come from the resource
     * id; path and style are not used here.
     */
    public Typeface createFromResources(
            Context context, Resources resources, int resourceId, String path, int style) {
        File tempFile = FontUtils.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!FontUtils.writeResourceToFile(tempFile, resources, resourceId)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Passes a new wrapper around this instance as the WeightAdapter. That wrapper's getWeight and
     * isSelected read FontEntry.weight and FontEntry.italic, so entries are scored on those two
     * fields.
     */
    public FontEntry findBestFont(int style, FontEntry[] fonts) {
        return (FontEntry)
                findFontBestMatch(fonts, style, new TaggedDelegate(this, 1));
    }

    /**
     * Always logs the error first. It then posts an ErrorRunnable to the renderer's dispatcher
     * handler, with 0 as its third argument; with no handler the error is only logged.
     */
    public final void onAudioSinkError(Exception exc) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", exc);
        EventDispatcher eventDispatcher = ((AudioRenderer) delegate).eventDispatcher;
        Handler handler = (Handler) eventDispatcher.handler;
        if (handler != null) {
            handler.post(new ErrorRunnable(eventDispatcher, exc, 0));
        }
    }

    /**
     * Walks consecutive ID3 tags from the current position, reading each header into the
     * delegate's buffer, which must be a ParsableByteArray of at least 10 bytes, as kind 15
     * creates. It decodes the first tag with the given frame filter and returns its metadata, or
     * null when no tag is found. Only an end of input while reading a 10-byte header ends the loop
     * quietly.
     */
    public final Metadata peekId3Data(ExtractorInput extractorInput, FrameFilter frameFilter)
            throws IOException {
        int tagsLength = 0;
        Metadata metadata = null;
        while (true) {
            try {
                extractorInput.peekFully(((ParsableByteArray) delegate).data, 0, 10);
            } catch (EOFException e) {
                break;
            }
            ((ParsableByteArray) delegate).setPosition(0);
            // 0x494433 is the "ID3" tag marker
            if (((ParsableByteArray) delegate).readUnsignedInt24() != 0x494433) {
                break;
            }
            ((ParsableByteArray) delegate).skipBytes(3);
            // After the 3 marker bytes, 2 version bytes and 1 flags byte are passed, a 4-byte
            // synchsafe size of the body follows, so the whole tag is that size plus 10. Example:
            // size bytes 00 00 02 01 give 2*128+1 = 257, so the tag length is 267.
            int tagLength = ((ParsableByteArray) delegate).readSynchSafeInt() + 10;
            // Only the first tag is decoded. Any tags that follow are skipped but still counted in
            // tagsLength.
            if (metadata == null) {
                byte[] tagData = new byte[tagLength];
                // The header is already in the buffer, so it is copied rather than peeked again,
                // and only the body is peeked after it.
                System.arraycopy(((ParsableByteArray) delegate).data, 0, tagData, 0, 10);
                extractorInput.peekFully(tagData, 10, tagLength - 10);
                metadata = new Id3Decoder(frameFilter).decode(tagData, tagLength);
            } else {
                // The 10 header bytes were already peeked, so only the body is passed over.
                extractorInput.advancePeekPosition(tagLength - 10);
            }
            tagsLength += tagLength;
        }
        // Everything above was a peek. Resetting and then skipping tagsLength bytes leaves the
        // input just after all leading ID3 tags, or where it started if none were found.
        extractorInput.resetPeekPosition();
        extractorInput.skipFully(tagsLength);
        return metadata;
    }

    /**
     * Marks every holder that wraps this exact listener as released and removes it. The comparison
     * is by reference, so an equal but distinct listener stays. Iteration over a
     * CopyOnWriteArrayList walks a snapshot, so removing inside the loop does not disturb it, and
     * duplicate holders are all removed.
     */
    public final void removeListener(Listener listener) {
        Iterator it = ((CopyOnWriteArrayList) delegate).iterator();
        while (it.hasNext()) {
            ListenerHolder listenerHolder = (ListenerHolder) it.next();
            if (listenerHolder.listener == listener) {
                listenerHolder.released = true;
                ((CopyOnWriteArrayList) delegate).remove(listenerHolder);
            }
        }
    }

    public final void writeBool(int fieldNumber, boolean value) {
        ((CodedOutputStream) delegate).writeBool(fieldNumber, value);
    }

    public final void writeBytes(int fieldNumber, ByteString value) {
        ((CodedOutputStream) delegate).writeBytes(fieldNumber, value);
    }

    /**
     * Doubles are written as fixed 64-bit fields holding the raw IEEE bits, which keeps NaN
     * payloads unchanged.
     */
    public final void writeDouble(int fieldNumber, double value) {
        ((CodedOutputStream) delegate).writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeInt32(int fieldNumber, int value) {
        ((CodedOutputStream) delegate).writeInt32(fieldNumber, value);
    }

    public final void writeFixed32(int fieldNumber, int value) {
        ((CodedOutputStream) delegate).writeFixed32(fieldNumber, value);
    }

    public final void writeFixed64(int fieldNumber, long value) {
        ((CodedOutputStream) delegate).writeFixed64(fieldNumber, value);
    }

    /**
     * Takes the value before the field number, unlike its sibling writers; the float's raw bits go
     * out as a fixed 32-bit field.
     */
    public final void writeFloat(float value, int fieldNumber) {
        ((CodedOutputStream) delegate).writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    /**
     * Brackets the schema's output between a start tag of wire type 3 and an end tag of wire type
     * 4. The schema writes through the wrapper that the CodedOutputStream constructor pointed back
     * at this instance.
     */
    public final void writeGroup(int fieldNumber, Schema schema, Object obj) {
        CodedOutputStream codedOutputStream = (CodedOutputStream) delegate;
        MessageLite message = (MessageLite) obj;
        codedOutputStream.writeTag(fieldNumber, 3);
        schema.writeTo(message, codedOutputStream.wrapper);
        codedOutputStream.writeTag(fieldNumber, 4);
    }

    /**
     * Enums use the same signed int32 varint as writeInt32, so a negative value takes ten bytes on
     * the wire.
     */
    public final void writeEnum(int fieldNumber, int value) {
        ((CodedOutputStream) delegate).writeInt32(fieldNumber, value);
    }

    /**
     * For a long, the signed and unsigned 64-bit varints give the same bytes, so negative values
     * still round-trip.
     */
    public final void writeInt64(int fieldNumber, long value) {
        ((CodedOutputStream) delegate).writeUInt64(fieldNumber, value);
    }

    /**
     * Forwards with the argument order changed to what the stream's writeMessage expects.
     */
    public final void writeMessage(int fieldNumber, Schema schema, Object obj) {
        ((CodedOutputStream) delegate).writeMessage(fieldNumber, (MessageLite) obj, schema);
    }

    public final void writeUInt32(int fieldNumber, int value) {
        ((CodedOutputStream) delegate).writeUInt32(fieldNumber, value);
    }

    /**
     * Signed and unsigned fixed64 share one wire form, so the bits go out unchanged.
     */
    public final void writeSFixed64(int fieldNumber, long value) {
        ((CodedOutputStream) delegate).writeFixed64(fieldNumber, value);
    }

    /**
     * ZigZag maps signed values to unsigned ones so that small magnitudes stay short: 0 becomes 0,
     * -1 becomes 1, 1 becomes 2. Example: -3 gives (-6) ^ (-1) = 5.
     */
    public final void writeSInt32(int fieldNumber, int value) {
        ((CodedOutputStream) delegate).writeUInt32(fieldNumber, (value << 1) ^ (value >> 31));
    }

    /**
     * Accepts only calls with a null or empty origin; any other origin throws
     * IllegalStateException after a null check on the recorder. An accepted call records the
     * bundle as an "_err" event from origin "auto", stamped with the current wall-clock time.
     */
    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        if (!TextUtils.isEmpty(origin)) {
            Objects.requireNonNull((EventRecorder) delegate);
            throw new IllegalStateException("Unexpected call on client side");
        }
        EventRecorder eventRecorder = (EventRecorder) delegate;
        // Requires the app's clock to be present, yet the timestamp below comes from
        // System.currentTimeMillis directly.
        Objects.requireNonNull(((AppMeasurement) eventRecorder.app).clock);
        eventRecorder.recordEvent("auto", "_err", bundle, true, true,
                System.currentTimeMillis());
    }

    public final void writeSInt64(int fieldNumber, long value) {
        ((CodedOutputStream) delegate).writeUInt64(fieldNumber, (value >> 63) ^ (value << 1));
    }

    /**
     * Writes the delegate's TelemetryData into the parcel that the service returns and passes that
     * parcel back with code 1. The task then gets a null result as soon as that call returns.
     */
    @Override
    public final void accept(Object client, Object taskCompletionSource) {
        GmsClient gmsClient = (ServiceClient) client;
        TaskCompletionSource source = (TaskCompletionSource) taskCompletionSource;
        zaa service = (ServiceProxy) gmsClient.getService();
        TelemetryData data = (TelemetryData) delegate;
        Parcel parcel = service.zaa();
        zac.zac(parcel, data);
        service.zad(1, parcel);
        source.setResult(null);
    }

    /**
     * Kind 25 sends level, error and message to AppMeasurement and drops the tag and extras; every
     * other kind forwards all five arguments to an EventSink.
     */
    @Override
    public final void logMessage(String tag, int level, Throwable error, byte[] message, Map extras) {
        switch (kind) {
            case 25:
                ((AppMeasurement) delegate).logMessage(level, error, message);
                return;
            default:
                ((EventSink) delegate).logMessage(tag, level, error, message, extras);
                return;
        }
    }

    /**
     * Uses the unsigned 32-bit varint path, unlike writeInt32, so a negative int is written as its
     * unsigned 32-bit value in five bytes.
     */
    public final void writeInt32Field(int fieldNumber, int value) {
        ((CodedOutputStream) delegate).writeUInt32(fieldNumber, value);
    }

    /**
     * Same unsigned 64-bit varint path as writeInt64.
     */
    public final void writeInt64Field(int fieldNumber, long value) {
        ((CodedOutputStream) delegate).writeUInt64(fieldNumber, value);
    }

    /**
     * Always 0, whatever position is passed.
     */
    @Override
    public final long adjustPosition(long positionUs) {
        return 0;
    }

    /**
     * If the tracker reports the session expired at the current wall-clock time, marks a new
     * session as pending. When the process is also in the foreground, it logs that and starts the
     * session at once. Otherwise the pending flag stays set, so the next onActivityResumed starts
     * the session.
     */
    public final void checkForeground() {
        ScopedSession scopedSession = (ScopedSession) delegate;
        scopedSession.ensureInitialized();
        AppMeasurement appMeasurement = (AppMeasurement) scopedSession.app;
        SessionTracker sessionTracker = appMeasurement.sessionTracker;
        AppMeasurement.requireSessionTracker(sessionTracker);
        Objects.requireNonNull(appMeasurement.clock);
        if (sessionTracker.isExpired(System.currentTimeMillis())) {
            SessionTracker sessionTracker2 = appMeasurement.sessionTracker;
            AppMeasurement.requireSessionTracker(sessionTracker2);
            sessionTracker2.sessionOpen.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo =
                    new ActivityManager.RunningAppProcessInfo();
            // Fills the passed object in place with the calling process's state.
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                DiagnosticsLogger diagnosticsLogger = appMeasurement.logger;
                AppMeasurement.requireLogger(diagnosticsLogger);
                diagnosticsLogger.info.log("Detected application was in foreground");
                Objects.requireNonNull(appMeasurement.clock);
                startSession(System.currentTimeMillis());
            }
        }
    }

    @Override
    public final long getAdjustedSeekUs(long positionUs, long seekUs) {
        return 0L;
    }

    /**
     * Takes the minimum over the loaders and skips any that report Long.MIN_VALUE, the end marker
     * also used by continueLoading. If every loader reports it, or the array is empty, the result
     * is Long.MIN_VALUE. Example: 5000, Long.MIN_VALUE and 3000 give 3000.
     */
    @Override
    public final long getBufferedPositionUs() {
        long minPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader sequenceableLoader : (SequenceableLoader[]) delegate) {
            long bufferedPositionUs = sequenceableLoader.getBufferedPositionUs();
            if (bufferedPositionUs != Long.MIN_VALUE) {
                minPositionUs = Math.min(minPositionUs, bufferedPositionUs);
            }
        }
        return minPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : minPositionUs;
    }

    @Override
    public final long getNearestSyncUs(long positionUs, long seekUs) {
        // Always returns Long.MIN_VALUE plus one, whatever the inputs.
        return -9223372036854775807L;
    }

    /**
     * Ignores the seek time and hands back the delegate, which must be a SeekMap.
     */
    @Override
    public final SeekMap getSeekPoints(long seekTimeUs) {
        return (SeekMap) delegate;
    }

    @Override
    public final long getStartPositionUs() {
        return 0L;
    }

    @Override
    public final int getWeight(Object fontEntry) {
        return ((FontEntry) fontEntry).weight;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final boolean isSelected(Object fontEntry) {
        return ((FontEntry) fontEntry).italic;
    }

    @Override
    public final long getTimeScale(long timeUs) {
        return 1L;
    }

    @Override
    public final long getTimeScaleRatio(long a, long b) {
        return 1L;
    }

    /**
     * Applies the same minimum rule as getBufferedPositionUs to each loader's next load position.
     */
    @Override
    public final long getNextLoadPositionUs() {
        long minPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader sequenceableLoader : (SequenceableLoader[]) delegate) {
            long nextLoadPositionUs = sequenceableLoader.getNextLoadPositionUs();
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                minPositionUs = Math.min(minPositionUs, nextLoadPositionUs);
            }
        }
        return minPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : minPositionUs;
    }

    /**
     * If the tracker reports expiry at time, marks a session as pending and starts the app's
     * executor. It then records time as the last activity. A session starts whenever one is
     * pending, whether it was marked here or by an earlier checkForeground.
     */
    public final void onActivityResumed(long time, boolean z) {
        ScopedSession scopedSession = (ScopedSession) delegate;
        scopedSession.ensureInitialized();
        scopedSession.ensureSessionValid();
        AppMeasurement appMeasurement = (AppMeasurement) scopedSession.app;
        SessionTracker sessionTracker = appMeasurement.sessionTracker;
        AppMeasurement.requireSessionTracker(sessionTracker);
        if (sessionTracker.isExpired(time)) {
            SessionTracker sessionTracker2 = appMeasurement.sessionTracker;
            AppMeasurement.requireSessionTracker(sessionTracker2);
            sessionTracker2.sessionOpen.set(true);
            ((AppMeasurement) scopedSession.app).getExecutor().start();
        }
        SessionTracker sessionTracker3 = appMeasurement.sessionTracker;
        AppMeasurement.requireSessionTracker(sessionTracker3);
        sessionTracker3.lastActivityTime.set(time);
        if (sessionTracker3.sessionOpen.get()) {
            startSession(time);
        }
    }

    /**
     * True as soon as any loader is ready; an empty array gives false.
     */
    @Override
    public final boolean isReady() {
        for (SequenceableLoader sequenceableLoader : (SequenceableLoader[]) delegate) {
            if (sequenceableLoader.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a numeric code to a status and stores it for the type, replacing any earlier status.
     * -30 gives TCF, -20 and 0 both give API, -10 gives MANIFEST, 30 gives INITIALIZATION, and any
     * other code gives UNSET. The delegate must be the EnumMap created for kind 23.
     */
    public final void setConsentFromCode(ConsentType consentType, int consentCode) {
        ConsentStatus consentStatus;
        if (consentCode != -30) {
            switch (consentCode) {
                case -20:
                    consentStatus = ConsentStatus.API;
                    break;
                case -10:
                    consentStatus = ConsentStatus.MANIFEST;
                    break;
                case 0:
                    consentStatus = ConsentStatus.API;
                    break;
                case 30:
                    consentStatus = ConsentStatus.INITIALIZATION;
                    break;
                default:
                    consentStatus = ConsentStatus.UNSET;
                    break;
            }
        } else {
            consentStatus = ConsentStatus.TCF;
        }
        ((EnumMap) delegate).put(consentType, consentStatus);
    }

    /**
     * Replaces any earlier status; EnumMap accepts a null value, and toString then writes UNSET's
     * code for that type.
     */
    public final void setConsent(ConsentType consentType, ConsentStatus consentStatus) {
        ((EnumMap) delegate).put(consentType, consentStatus);
    }

    /**
     * Does nothing unless measurement is enabled. Otherwise it records time as the last activity
     * and derives the session id in whole seconds, for example 12345678 gives 12345. It stores the
     * id under "_sid", clears the pending flag, and logs an "_s" event carrying the id. It logs an
     * "_ssr" event with the referrer under "_ffr" only when the tracker's referrer is non-empty.
     */
    public final void startSession(long time) {
        ScopedSession scopedSession = (ScopedSession) delegate;
        scopedSession.ensureInitialized();
        AppMeasurement appMeasurement = (AppMeasurement) scopedSession.app;
        if (appMeasurement.isEnabled()) {
            SessionTracker sessionTracker = appMeasurement.sessionTracker;
            AppMeasurement.requireSessionTracker(sessionTracker);
            sessionTracker.lastActivityTime.set(time);
            Objects.requireNonNull(appMeasurement.clock);
            // The boot-relative time is only logged; the session id below comes from time.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            DiagnosticsLogger diagnosticsLogger = appMeasurement.logger;
            AppMeasurement.requireLogger(diagnosticsLogger);
            diagnosticsLogger.info.logValue(elapsedRealtime, "Session started, time");
            // Integer division truncates, so two sessions started within the same second get the
            // same id.
            long sessionId = time / 1000;
            EventRecorder eventRecorder =
                    appMeasurement.events;
            AppMeasurement.requireEvents(eventRecorder);
            eventRecorder.setSessionId(time, sessionId, "auto", "_sid");
            SessionTracker sessionTracker2 = appMeasurement.sessionTracker;
            AppMeasurement.requireSessionTracker(sessionTracker2);
            sessionTracker2.sessionId.set(sessionId);
            // Clearing the pending flag stops later resumes from starting another session until
            // expiry marks one pending again.
            sessionTracker2.sessionOpen.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            EventRecorder eventRecorder2 = appMeasurement.events;
            AppMeasurement.requireEvents(eventRecorder2);
            eventRecorder2.logSessionEvent("auto", "_s", bundle, time);
            String referrer = sessionTracker2.referrer.get();
            if (!TextUtils.isEmpty(referrer)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", referrer);
                EventRecorder eventRecorder3 = appMeasurement.events;
                AppMeasurement.requireEvents(eventRecorder3);
                eventRecorder3.logSessionEvent("auto", "_ssr", bundle2, time);
            }
        }
    }

    @Override
    public final long getSeekPosition(long positionUs, long seekUs) {
        return seekUs;
    }

    @Override
    public final long getSkipUs(long positionUs, long seekUs) {
        return 0L;
    }

    /**
     * Repeatedly advances the loaders that are furthest behind: those at the minimum buffered
     * position, plus any buffered no later than positionUs. It stops when a pass makes no progress or
     * every loader reports the end. Returns true if any pass made progress.
     */
    @Override
    public final boolean continueLoading(long positionUs) {
        boolean madeProgress = false;
        while (true) {
            // Recomputed on each pass because the previous pass may have moved the slowest loader
            // forward.
            long bufferedPositionUs = getBufferedPositionUs();
            if (bufferedPositionUs == Long.MIN_VALUE) {
                return madeProgress;
            }
            boolean madeProgressThisPass = false;
            for (SequenceableLoader sequenceableLoader : (SequenceableLoader[]) delegate) {
                long loaderBufferedPositionUs = sequenceableLoader.getBufferedPositionUs();
                // Example: loaders buffered to 2000, 5000 and 9000 with positionUs 6000. The
                // minimum, 2000, qualifies; 5000 qualifies by being at or before 6000; 9000 is
                // left alone on this pass.
                if (loaderBufferedPositionUs == bufferedPositionUs
                        || (loaderBufferedPositionUs != Long.MIN_VALUE && loaderBufferedPositionUs <= positionUs)) {
                    madeProgressThisPass |= sequenceableLoader.continueLoading(positionUs);
                }
            }
            madeProgress |= madeProgressThisPass;
            if (!madeProgressThisPass) {
                return madeProgress;
            }
        }
    }

    /**
     * For kind 23, builds "1" followed by one status code per ConsentType in enum declaration
     * order, writing UNSET's code for types with no entry. Any other kind uses Object's default
     * string.
     */
    @Override
    public final String toString() {
        ConsentStatus consentStatus;
        switch (kind) {
            case 23:
                StringBuilder sb2 = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentStatus consentStatus2 = (ConsentStatus)
                            ((EnumMap) delegate).get(consentType);
                    if (consentStatus2 == null) {
                        consentStatus = ConsentStatus.UNSET;
                    } else {
                        consentStatus = consentStatus2;
                    }
                    sb2.append(consentStatus.code);
                }
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    public TaggedDelegate(SignInHubActivity activity) {
        this(activity, 21);
    }

    /**
     * Picks the compat implementation once, by SDK level: 30 and up, exactly 29, or the base class
     * for anything older.
     */
    public TaggedDelegate(CompatState compatState) {
        kind = 4;
        int i = Build.VERSION.SDK_INT;
        delegate = i >= 30
                ? new Api30Compat(compatState)
                : i >= 29
                ? new Api29Compat(compatState)
                : new BaseCompat(compatState);
    }

    /**
     * Links both ways: the stream's wrapper points back here, and writeGroup relies on that link
     * when it hands the wrapper to a schema. A null stream throws NullPointerException with
     * message "output" after only kind has been set.
     */
    public TaggedDelegate(CodedOutputStream codedOutputStream) {
        super();
        kind = 8;
        if (codedOutputStream != null) {
            delegate = codedOutputStream;
            codedOutputStream.wrapper = this;
        } else {
            throw new NullPointerException("output");
        }
    }

    public TaggedDelegate() {
        super();
        kind = 6;
        delegate = new AtomicInteger(0);
    }

    public TaggedDelegate(int variant) {
        super();
        kind = 7;
        delegate = new AtomicBoolean(false);
    }

    /**
     * Creates an empty delegate to match the kind. Kind 4 gets an SDK-level compat object and kind
     * 15 a 10-byte buffer, the header size peekId3Data reads into. Kind 19 gets a SparseArray, 20
     * a CopyOnWriteArrayList, 23 an EnumMap of consent types, and any other kind a
     * ConcurrentHashMap.
     */
    public TaggedDelegate(int kind, int flags) {
        super();
        this.kind = kind;
        switch (kind) {
            case 4: {
                int i = Build.VERSION.SDK_INT;
                delegate = i >= 30
                        ? new Api30Compat()
                        : i >= 29
                        ? new Api29Compat()
                        : new BaseCompat();
                break;
            }
            case 12:
                // Kind 12 leaves the delegate null.
                break;
            case 15:
                delegate = new ParsableByteArray(10);
                break;
            case 19:
                delegate = new SparseArray<>();
                break;
            case 20:
                delegate = new CopyOnWriteArrayList<>();
                break;
            case 23:
                delegate = new EnumMap<>(ConsentType.class);
                break;
            default:
                delegate = new ConcurrentHashMap<>();
                break;
        }
    }

    /**
     * Holds an unstable client for the provider behind the URI; the content resolver returns null
     * when no provider matches.
     */
    public TaggedDelegate(Context context, Uri uri) {
        super();
        kind = 3;
        delegate = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Stores the group's overlay, not the group itself.
     */
    public TaggedDelegate(ViewGroup viewGroup) {
        super();
        kind = 10;
        delegate = viewGroup.getOverlay();
    }

    public TaggedDelegate(ClassLoader classLoader) {
        super();
        kind = 11;
        delegate = classLoader;
    }

    /**
     * Copies the given map into a fresh EnumMap, so later changes through either map do not reach
     * the other.
     */
    public TaggedDelegate(EnumMap enumMap) {
        super();
        kind = 23;
        delegate = new EnumMap(ConsentType.class);
        ((EnumMap) delegate).putAll(enumMap);
    }

    public TaggedDelegate(AudioRenderer audioRenderer) {
        this(audioRenderer, 13);
    }

    public TaggedDelegate(Source source) {
        this(source, 14);
    }

    public TaggedDelegate(SourceHolder sourceHolder) {
        this(sourceHolder, 17);
    }

    public TaggedDelegate(MeasurementClient measurementClient) {
        super();
        kind = 24;
        Preconditions.checkNotNull(measurementClient);
        delegate = measurementClient;
    }

    /**
     * A null recorder throws NullPointerException before the delegate is set.
     */
    public TaggedDelegate(EventRecorder eventRecorder) {
        super();
        kind = 26;
        Objects.requireNonNull(eventRecorder);
        delegate = eventRecorder;
    }

    /**
     * A null session throws NullPointerException. startSession, onActivityResumed and
     * checkForeground all need this ScopedSession delegate.
     */
    public TaggedDelegate(ScopedSession scopedSession) {
        super();
        kind = 27;
        Objects.requireNonNull(scopedSession);
        delegate = scopedSession;
    }
}
