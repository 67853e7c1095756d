/*
 * Gives one class many unrelated roles: the constructor picks a variant number, and that decides
 * what the four untyped slots first, second, third and subject hold. Each method casts the slots
 * to the types its own variant stored, so a method is only usable on an instance built with the
 * matching layout; on another layout a cast typically throws ClassCastException. The roles include
 * forwarding media load and DRM events from a child source to per-window dispatchers, choosing a
 * base URL by priority and weight with timed exclusions, keeping a Bundle as JSON in
 * SharedPreferences, tracking added and active fragments, tinting an ImageView, wrapping a message
 * channel, matching query filters against index segments, and chaining reCAPTCHA token retries
 * onto Task continuations. Several methods fill slots lazily on first use, so the contents of a
 * slot can change after construction.
 */
package app.events;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.internal.firebase_auth_api.zzaei;
import com.google.android.gms.internal.measurement.zzql;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import accounts.AuthUtil;
import accounts.ServiceCall;
import adapters.FilterComparator;
import adapters.IncomingMessageHandler;
import analytics.MeasurementSdk;
import app.res.R;
import atomic.AtomicCounter;
import auth.AuthException;
import callbacks.CallHandler;
import channels.Channels;
import checks.Checks;
import collect.ReadOnlyList;
import collection.HashedMap;
import collection.LongKeyedArray;
import compare.IndexedComparator;
import compat.ImageViewTint;
import connector.AnalyticsListener;
import context.EmptyContext;
import coroutines.JobHandle;
import coroutines.Scope;
import dash.BaseUrl;
import datastore.ActorCompletionHandler;
import datastore.CompletionCallback;
import datastore.MessageConsumer;
import datastore.UndeliveredHandler;
import drm.DrmEventDispatcher;
import drm.DrmSessionEventListener;
import engine.EngineExecutor;
import enums.Ordinals;
import flow.Sentinels;
import fragments.FragmentHost;
import fragments.FragmentRecord;
import fragments.FragmentStateHolder;
import fragments.RetainedState;
import functions.TokenContinuation;
import injection.Injector;
import intrinsics.NullChecks;
import iterables.ListUtils;
import listeners.EventListenerAdapter;
import loading.Loader;
import measurement.Flags;
import measurement.Logger;
import measurement.MeasurementService;
import measurement.PersistedConfig;
import messaging.CallChannel;
import messaging.MessageCodec;
import messaging.MessageCodecs;
import messaging.MessageHandler;
import messaging.Messenger;
import messaging.MethodCodecs;
import messaging.Reply;
import messaging.ReplyAdapter;
import model.FieldPath;
import model.IndexSegment;
import naming.FieldNaming;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import playback.MediaSourceHolder;
import playback.MediaSourceList;
import plugins.PluginResult;
import query.FieldFilter;
import query.Filter;
import query.Operator;
import query.OrderBy;
import query.Target;
import queues.TaskQueue;
import resources.AppResources;
import runtime.ContextKeys;
import runtime.MessageHandlerAdapter;
import serialization.ExcludeRegister;
import serialization.PromotionRegister;
import source.CompositeMediaSource;
import source.EventDispatcher;
import source.LoadEventInfo;
import source.MediaLoadData;
import source.MediaPeriodId;
import source.MediaSourceEventListener;
import source.TrackGroupArray;
import styleable.StyleableIds;
import styling.StyledAttributes;
import support.DrawableTinting;
import support.DrawableUtils;
import support.RecaptchaConfigManager;
import support.TintInfo;
import util.Util;
import views.ViewAttributes;

/**
 * Multi-purpose holder; {@link #variant} selects which role the four object slots play.
 */
public final class EventRouter implements MediaSourceEventListener, DrmSessionEventListener, ServiceCall, Continuation {
   /**
    * Created lazily by getInstance with the variant-0 layout; it is public and non-final, so any
    * code can replace it.
    */
   public static EventRouter instance;
   /**
    * Set by each constructor and read by the switch statements in the event methods and in then():
    * 7 selects the media-source-list path there, 15 selects the first reCAPTCHA step, and every
    * other value takes the default branch.
    */
   public int variant;
   /**
    * The slots below have no fixed meaning; for example first is an EventDispatcher for variants 7
    * and 8, but the HashMap of active fragment holders in the fragment-store methods.
    */
   public Object first;
   public Object second;
   public Object third;
   /**
    * Usually holds the object a role centres on, such as the ImageView, the channel name, the
    * added-fragment list or the collection id.
    */
   public Object subject;

   /**
    * Variant 17 layout: two empty lists, Sentinels.UNSET in third and EmptyContext.INSTANCE as
    * subject.
    */
   public EventRouter() {
      variant = 17;
      first = new ArrayList<>();
      second = new ArrayList<>();
      third = Sentinels.UNSET;
      subject = EmptyContext.INSTANCE;
   }

   /**
    * Returns true only when the filter is non-null, names the same field path as the segment, and
    * its operator agrees with the segment kind: ARRAY_CONTAINS or ARRAY_CONTAINS_ANY needs a
    * kind-3 segment, and any other operator needs a segment whose kind is not 3. For example an
    * equality filter on "tags" matches a kind-1 segment on "tags" but not a kind-3 one.
    */
   public static boolean matchesFilter(FieldFilter filter, IndexSegment segment) {
      boolean matches = false;
      if (filter != null) {
         FieldPath fieldPath = segment.fieldPath;
         if (filter.field.equals(fieldPath)) {
            Operator operator = filter.operator;
            boolean isArrayOperator = operator.equals(Operator.ARRAY_CONTAINS) || operator.equals(Operator.ARRAY_CONTAINS_ANY);
            // Kind 3 marks an array-contains segment.
            if (Ordinals.equal(segment.kind, 3) == isArrayOperator) {
               matches = true;
            }
         }
      }
      return matches;
   }

   /**
    * After the field paths match, the ordinals must pair up: kind 1 matches only direction 1 and
    * kind 2 only direction 2, so a kind-3 segment never matches any ordering.
    */
   public static boolean matchesTypeAndLevel(OrderBy orderBy, IndexSegment segment) {
      if (!orderBy.field.equals(segment.fieldPath)) {
         return false;
      }
      int kind = segment.kind;
      int direction = orderBy.direction;
      return Ordinals.equal(kind, 1) && Ordinals.equal(direction, 1) || Ordinals.equal(kind, 2) && Ordinals.equal(direction, 2);
   }

   /**
    * Treats each value as a Long deadline and drops every entry whose deadline is at or before
    * now; with now at 1000, entries valued 999 and 1000 go and an entry valued 1001 stays. Keys
    * are gathered first and removed in a second loop because removing from a map such as HashMap
    * while iterating its entry set can throw ConcurrentModificationException.
    */
   public static void removeExpired(long now, Map map) {
      ArrayList expired = new ArrayList<>();
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
         if ((Long) entry.getValue() <= now) {
            expired.add(entry.getKey());
         }
      }
      for (int i = 0; i < expired.size(); i++) {
         map.remove(expired.get(i));
      }
   }

   /**
    * Keeps the later of the new timestamp and any existing one for the key, so this method never
    * lowers a stored value: an existing 500 with a new 300 stays 500, while a new 800 replaces it.
    */
   public static void putMaxTimestamp(Object key, long timestamp, Map map) {
      if (map.containsKey(key)) {
         Long previous = (Long) map.get(key);
         timestamp = Math.max(timestamp, previous.longValue());
      }
      map.put(key, timestamp);
   }

   /**
    * Synchronized on the class so concurrent first calls create only one instance; the int
    * constructor with 0 takes that constructor's final branch, leaving three slots null and an
    * ArrayDeque in third.
    */
   public static synchronized EventRouter getInstance() {
      if (instance == null) {
         instance = new EventRouter(0);
      }
      return instance;
   }

   /**
    * shouldForward runs before first is cast because it may swap first for a dispatcher bound to
    * the mapped window and period. Variant 7 passes loadData unchanged, while the other variants
    * pass it through adjustLoadData; events whose period cannot be mapped are dropped.
    */
   @Override
   public final void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData loadData) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).loadStarted(loadEventInfo, loadData);
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).loadStarted(loadEventInfo, adjustLoadData(loadData));
            }
            return;
      }
   }

   /**
    * Both branches do the same thing; the DRM dispatcher in second is read only after
    * shouldForward has had the chance to rebuild it for this window and period.
    */
   @Override
   public final void onUploadStarted(int windowIndex, MediaPeriodId mediaPeriodId) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).uploadStarted();
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).uploadStarted();
            }
            return;
      }
   }

   /**
    * Maps an event from a child source into the parent's terms, or returns false to drop it. For
    * variant 7 the period is accepted only if one of the holder's mediaPeriodIds has the same
    * windowSequenceNumber; its periodUid is then wrapped as Pair(holder.uid, periodUid), and the
    * window index is shifted by firstWindowIndexInChild. Other variants ask the
    * CompositeMediaSource to map the period, with subject as the child id, and keep the window
    * index. A null period skips mapping and stays null, so such events are always forwarded.
    */
   public final boolean shouldForward(int windowIndex, MediaPeriodId mediaPeriodId) {
      MediaPeriodId childPeriodId = null;
      switch (variant) {
         case 7: {
            if (mediaPeriodId != null) {
               MediaSourceHolder holder = (MediaSourceHolder) this.subject;
               for (int i = 0; i < holder.mediaPeriodIds.size(); i++) {
                  if (((MediaPeriodId) holder.mediaPeriodIds.get(i)).windowSequenceNumber == mediaPeriodId.windowSequenceNumber) {
                     childPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, mediaPeriodId.periodUid));
                     break;
                  }
               }
               // No period in the holder shares this window sequence number, so the event is
               // dropped.
               if (childPeriodId == null) {
                  return false;
               }
            }
            // Example: a windowIndex of 2 with firstWindowIndexInChild 5 gives a child window
            // index of 7.
            int childWindowIndex = windowIndex + ((MediaSourceHolder) this.subject).firstWindowIndexInChild;
            EventDispatcher eventDispatcher = (EventDispatcher) this.first;
            // The dispatchers are cached in first and second and rebuilt only when the window
            // index or period differs from the cached one, so a run of events for the same period
            // reuses them. A rebuilt dispatcher takes its listenerAndHandlers from the
            // MediaSourceList's own dispatcher.
            if (eventDispatcher.windowIndex != childWindowIndex || !Util.areEqual(eventDispatcher.mediaPeriodId, childPeriodId)) {
               EventDispatcher listDispatcher = ((MediaSourceList) third).eventDispatcher;
               this.first = new EventDispatcher(listDispatcher.listenerAndHandlers, childWindowIndex, childPeriodId, 0L);
            }
            DrmEventDispatcher drmDispatcher = (DrmEventDispatcher) this.second;
            if (drmDispatcher.windowIndex != childWindowIndex || !Util.areEqual(drmDispatcher.mediaPeriodId, childPeriodId)) {
               DrmEventDispatcher listDrmDispatcher = ((MediaSourceList) third).drmEventDispatcher;
               this.second = new DrmEventDispatcher(listDrmDispatcher.listenerAndHandlers, childWindowIndex, childPeriodId);
            }
            return true;
         }
         default: {
            if (mediaPeriodId != null) {
               childPeriodId = ((CompositeMediaSource) third).mapMediaPeriodId(this.subject, mediaPeriodId);
               // A null result from mapMediaPeriodId drops the event.
               if (childPeriodId == null) {
                  return false;
               }
            }
            EventDispatcher eventDispatcher = (EventDispatcher) this.first;
            // Same caching rule as in the variant-7 branch, but the window index is used unshifted
            // and rebuilt dispatchers take their listeners from the CompositeMediaSource.
            if (eventDispatcher.windowIndex != windowIndex || !Util.areEqual(eventDispatcher.mediaPeriodId, childPeriodId)) {
               EventDispatcher sourceDispatcher = ((CompositeMediaSource) third).eventDispatcher;
               this.first = new EventDispatcher(sourceDispatcher.listenerAndHandlers, windowIndex, childPeriodId, 0L);
            }
            DrmEventDispatcher drmDispatcher = (DrmEventDispatcher) this.second;
            if (drmDispatcher.windowIndex != windowIndex || !Util.areEqual(drmDispatcher.mediaPeriodId, childPeriodId)) {
               DrmEventDispatcher sourceDrmDispatcher = ((CompositeMediaSource) third).drmEventDispatcher;
               this.second = new DrmEventDispatcher(sourceDrmDispatcher.listenerAndHandlers, windowIndex, childPeriodId);
            }
            return true;
         }
      }
   }

   public final MediaLoadData adjustLoadData(MediaLoadData loadData) {
      long mediaStartTimeMs = loadData.mediaStartTimeMs;
      long mediaEndTimeMs = loadData.mediaEndTimeMs;
      if (mediaStartTimeMs == loadData.mediaStartTimeMs && mediaEndTimeMs == loadData.mediaEndTimeMs) {
         return loadData;
      }
      return new MediaLoadData(loadData.dataType, loadData.trackType, loadData.trackFormat, loadData.trackSelectionReason, loadData.trackSelectionData, mediaStartTimeMs, mediaEndTimeMs);
   }

   @Override
   public final void onUploadCompleted(int windowIndex, MediaPeriodId mediaPeriodId) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).uploadCompleted();
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).uploadCompleted();
            }
            return;
      }
   }

   /**
    * The error is sent to the DRM dispatcher in second, not to the load EventDispatcher in first.
    */
   @Override
   public final void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).loadError(error);
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).loadError(error);
            }
            return;
      }
   }

   /**
    * Same order as onLoadStarted: map first, then read the possibly replaced dispatcher in first.
    */
   @Override
   public final void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData loadData) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).loadCompleted(loadEventInfo, loadData);
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).loadCompleted(loadEventInfo, adjustLoadData(loadData));
            }
            return;
      }
   }

   /**
    * Picks one base URL from those not currently excluded. With none or one left, it returns that
    * entry or null. Otherwise it sorts them and takes the leading run that shares the first
    * entry's priority; a run of one is returned directly. For a longer run the choice is cached in
    * second, keyed by the list of (url, weight) pairs, so the same run keeps getting the same URL,
    * and a run not yet cached gets a weighted random pick.
    */
   public final BaseUrl selectBaseUrl(ReadOnlyList baseUrls) {
      ArrayList available = filterAvailable(baseUrls);
      if (available.size() < 2) {
         return (BaseUrl) ListUtils.firstOrDefault(available, null);
      }
      Collections.sort(available, new IndexedComparator(2));
      ArrayList candidates = new ArrayList<>();
      // The run stops at the first entry whose priority differs from the first entry's, so only
      // the leading block of equal priority is considered.
      int priority = ((BaseUrl) available.get(0)).priority;
      for (int i = 0; i < available.size(); i++) {
         BaseUrl baseUrl = (BaseUrl) available.get(i);
         if (priority != baseUrl.priority) {
            // A different priority reached after collecting only one candidate means the top
            // priority has a single URL, which is returned without touching the cache or the
            // Random.
            if (candidates.size() == 1) {
               return (BaseUrl) available.get(0);
            }
            break;
         }
         candidates.add(new Pair(baseUrl.url, baseUrl.weight));
      }
      // The lookup uses the list of pairs as the key, which works through content equality of
      // ArrayList and Pair, so equal urls and weights in the same order hit the cache.
      BaseUrl selected = (BaseUrl) ((Map) second).get(candidates);
      if (selected == null) {
         List samePriority = available.subList(0, candidates.size());
         // Example: weights 1 and 3 give a total of 4; a draw of 0 stops at the first entry
         // (cumulative 1), and draws 1 to 3 stop at the second (cumulative 4). The total must be
         // above zero, because Random.nextInt throws IllegalArgumentException otherwise.
         int totalWeight = 0;
         for (int i = 0; i < samePriority.size(); i++) {
            totalWeight += ((BaseUrl) samePriority.get(i)).weight;
         }
         // Weighted random pick among the highest-priority entries.
         int nextInt = ((Random) third).nextInt(totalWeight);
         int cumulativeWeight = 0;
         int index = 0;
         while (true) {
            // If the draw passes every cumulative weight, the last candidate is used.
            if (index >= samePriority.size()) {
               selected = (BaseUrl) ListUtils.last(samePriority);
               break;
            }
            selected = (BaseUrl) samePriority.get(index);
            cumulativeWeight += selected.weight;
            if (nextInt < cumulativeWeight) {
               break;
            }
            index++;
         }
         ((Map) second).put(candidates, selected);
      }
      return selected;
   }

   /**
    * Variant 27 layout: subject is the channel name, first the Messenger, and second the codec
    * that encodes the message. A null reply sends with no callback; otherwise the reply is wrapped
    * in a ReplyAdapter bound to this instance.
    */
   public final void sendMessage(Object message, Reply reply) {
      ((Messenger) first).send((String) subject, ((MessageCodec) second).encode(message), reply == null ? null : new ReplyAdapter(this, reply));
   }

   /**
    * A resId of 0 clears the drawable instead of loading one. Either way the tint is reapplied, so
    * the newly set drawable gets the current tint state.
    */
   public final void setImageResourceOrClear(int resId) {
      if (resId != 0) {
         Drawable drawable = AppResources.getDrawable(((ImageView) subject).getContext(), resId);
         ((ImageView) subject).setImageDrawable(drawable);
      } else {
         ((ImageView) subject).setImageDrawable(null);
      }
      applyImageTint();
   }

   /**
    * A null handler is passed through as null, which unregisters. When third holds a TaskQueue,
    * the handler is registered to run on that queue; the variant-27 constructor leaves third null,
    * so those instances use plain setHandler.
    */
   public final void setMessageHandler(MessageHandler handler) {
      TaskQueue taskQueue = (TaskQueue) this.third;
      if (taskQueue != null) {
         ((Messenger) first).setHandlerOnQueue((String) subject, handler != null ? new IncomingMessageHandler(this, handler) : null, taskQueue);
      } else {
         ((Messenger) first).setHandler((String) subject, handler != null ? new IncomingMessageHandler(this, handler) : null);
      }
   }

   @Override
   public final void onDownstreamChanged(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData loadData) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).downstreamChanged(loadEventInfo, loadData);
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).downstreamChanged(loadEventInfo, adjustLoadData(loadData));
            }
            return;
      }
   }

   /**
    * Stores the bundle under key, or removes the key when state is null. Either way the previous
    * bundle for that key is returned, or null if there was none.
    */
   public final Bundle setSavedState(String key, Bundle state) {
      return (Bundle) (state != null ? ((HashMap) second).put(key, state) : ((HashMap) second).remove(key));
   }

   /**
    * The TintInfo in second is created on first use. hasTintList is raised even when tintList is
    * null, which records that a list was set through this method.
    */
   public final void setTintList(ColorStateList tintList) {
      if (this.second == null) {
         this.second = new TintInfo(0);
      }
      TintInfo tintInfo = (TintInfo) this.second;
      tintInfo.tintList = tintList;
      tintInfo.hasTintList = true;
      applyImageTint();
   }

   /**
    * Uses the same lazily created TintInfo as setTintList but touches only the mode and its flag,
    * so a tint list set earlier stays.
    */
   public final void setTintMode(PorterDuff.Mode tintMode) {
      if (this.second == null) {
         this.second = new TintInfo(0);
      }
      TintInfo tintInfo = (TintInfo) this.second;
      tintInfo.tintMode = tintMode;
      tintInfo.hasTintMode = true;
      applyImageTint();
   }

   /**
    * Loads the stored bundle once and caches it in second, so later calls skip SharedPreferences.
    * The stored string is a JSON array of objects, each with a name "n", a type code "t" and value
    * text "v". Entries that fail to parse are logged and dropped one at a time. Returns a new
    * Bundle built from the cache, so changes the caller makes to the result do not reach the
    * cache.
    */
   public final Bundle readBundle() {
      if (this.second == null) {
         PersistedConfig config = (PersistedConfig) this.third;
         String key = (String) this.subject;
         String string = config.getPreferences().getString(key, null);
         if (string != null) {
            try {
               Bundle bundle = new Bundle();
               JSONArray array = new JSONArray(string);
               for (int i = 0; i < array.length(); i++) {
                  try {
                     JSONObject jsonObject = array.getJSONObject(i);
                     String name = jsonObject.getString("n");
                     String type = jsonObject.getString("t");
                     switch (type) {
                        case "s":
                           bundle.putString(name, jsonObject.getString("v"));
                           break;
                        case "d":
                           bundle.putDouble(name, Double.parseDouble(jsonObject.getString("v")));
                           break;
                        case "l":
                           bundle.putLong(name, Long.parseLong(jsonObject.getString("v")));
                           break;
                        // Array values were written with Arrays.toString, for example "[1, 2, 3]",
                        // which parses as a JSON array; optInt yields 0 for an element that is not
                        // a number. When the ARRAY_VALUES flag is off, the entry is skipped
                        // without logging.
                        case "ia": {
                           zzql.zza();
                           if (((MeasurementService) config.service).settings.isEnabled(null, Flags.ARRAY_VALUES)) {
                              JSONArray values = new JSONArray(jsonObject.getString("v"));
                              int length = values.length();
                              int[] ints = new int[length];
                              for (int j = 0; j < length; j++) {
                                 ints[j] = values.optInt(j);
                              }
                              bundle.putIntArray(name, ints);
                           }
                           break;
                        }
                        // Same as the int-array case, using optLong and a long array.
                        case "la": {
                           zzql.zza();
                           if (((MeasurementService) config.service).settings.isEnabled(null, Flags.ARRAY_VALUES)) {
                              JSONArray values = new JSONArray(jsonObject.getString("v"));
                              int length = values.length();
                              long[] longs = new long[length];
                              for (int j = 0; j < length; j++) {
                                 longs[j] = values.optLong(j);
                              }
                              bundle.putLongArray(name, longs);
                           }
                           break;
                        }
                        // An unknown type code is logged and only that entry is skipped.
                        default: {
                           Logger logger = ((MeasurementService) config.service).logger;
                           MeasurementService.checkInitialized(logger);
                           logger.error.logValue(type, "Unrecognized persisted bundle type. Type");
                           break;
                        }
                     }
                  } catch (JSONException | NumberFormatException e) {
                     // A malformed entry or unparsable number drops only that value; the loop
                     // continues with the next entry.
                     Logger logger = ((MeasurementService) ((PersistedConfig) this.third).service).logger;
                     MeasurementService.checkInitialized(logger);
                     logger.error.logMessage("Error reading value from SharedPreferences. Value dropped");
                  }
               }
               this.second = bundle;
            } catch (JSONException e) {
               Logger logger = ((MeasurementService) ((PersistedConfig) this.third).service).logger;
               MeasurementService.checkInitialized(logger);
               logger.error.logMessage("Error loading bundle from SharedPreferences. Values will be lost");
            }
         }
         // Reached when nothing was stored or the whole array failed to parse. The empty default
         // Bundle from first is then cached, so a failed load is not retried on later calls.
         if (this.second == null) {
            this.second = first;
         }
      }
      Bundle saved = (Bundle) this.second;
      Checks.notNull(saved);
      return new Bundle(saved);
   }

   /**
    * Copies the input, treating null as empty, and rewrites the whole stored array from it; an
    * empty bundle removes the key instead. Null values are skipped. The ARRAY_VALUES flag is read
    * for each entry: when it is off, only String, Long and Double are written, and when it is on,
    * int[] and long[] are written too. Any other type, such as Integer, is logged and left out.
    * Example: a Long 42 named "count" becomes {"n":"count","v":"42","t":"l"}.
    */
   public final void writeBundle(Bundle bundle) {
      Bundle values;
      if (bundle == null) {
         values = new Bundle();
      } else {
         values = new Bundle(bundle);
      }
      PersistedConfig config = (PersistedConfig) this.third;
      SharedPreferences.Editor editor = config.getPreferences().edit();
      if (values.size() == 0) {
         editor.remove((String) this.subject);
      } else {
         String key = (String) this.subject;
         JSONArray array = new JSONArray();
         for (String name : values.keySet()) {
            Object value = values.get(name);
            if (value != null) {
               try {
                  JSONObject object = new JSONObject();
                  object.put("n", name);
                  zzql.zza();
                  MeasurementService service = (MeasurementService) config.service;
                  boolean arraysEnabled = service.settings.isEnabled(null, Flags.ARRAY_VALUES);
                  Logger logger = service.logger;
                  // With the flag off, "v" is filled before the type is checked, but the object
                  // for an unsupported value is never added to the array, so that value falls
                  // through to the log below.
                  if (!arraysEnabled) {
                     object.put("v", value.toString());
                     if (value instanceof String) {
                        object.put("t", "s");
                        array.put(object);
                        continue;
                     }
                     if (value instanceof Long) {
                        object.put("t", "l");
                        array.put(object);
                        continue;
                     }
                     if (value instanceof Double) {
                        object.put("t", "d");
                        array.put(object);
                        continue;
                     }
                  } else {
                     if (value instanceof String) {
                        object.put("v", value.toString());
                        object.put("t", "s");
                        array.put(object);
                        continue;
                     }
                     if (value instanceof Long) {
                        object.put("v", value.toString());
                        object.put("t", "l");
                        array.put(object);
                        continue;
                     }
                     if (value instanceof int[]) {
                        object.put("v", Arrays.toString((int[]) value));
                        object.put("t", "ia");
                        array.put(object);
                        continue;
                     }
                     if (value instanceof long[]) {
                        object.put("v", Arrays.toString((long[]) value));
                        object.put("t", "la");
                        array.put(object);
                        continue;
                     }
                     if (value instanceof Double) {
                        object.put("v", value.toString());
                        object.put("t", "d");
                        array.put(object);
                        continue;
                     }
                  }
                  // Reached only when no branch above matched, since each supported type ends with
                  // continue.
                  MeasurementService.checkInitialized(logger);
                  logger.error.logValue(value.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
               } catch (JSONException e) {
                  Logger logger = ((MeasurementService) ((PersistedConfig) this.third).service).logger;
                  MeasurementService.checkInitialized(logger);
                  logger.error.logValue(e, "Cannot serialize bundle value to SharedPreferences");
               }
            }
         }
         // The array is written once after the loop, so a value that cannot be serialized leaves
         // out only itself, not the others.
         editor.putString(key, array.toString());
      }
      // apply() writes in the background; second is set to the copy at once, so a following
      // readBundle returns these values without reading preferences.
      editor.apply();
      second = values;
   }

   /**
    * Reads the account, scope, options and context from the slots, calls the service through the
    * binder, and converts a non-null result with AuthUtil.handleResult; a null bundle becomes an
    * IOException.
    */
   @Override
   public final Object callService(IBinder binder) throws RemoteException, IOException, AuthException {
      Account account = (Account) this.first;
      String scope = (String) this.subject;
      Bundle options = (Bundle) this.second;
      Context context = (Context) this.third;
      Bundle result = zze.zzb(binder).zze(account, scope, options);
      if (result == null) {
         throw new IOException("Service call returned null");
      }
      return AuthUtil.handleResult(context, result);
   }

   /**
    * Adding a fragment that is already in the added list throws before anything changes. The
    * membership check runs outside the lock, while the add takes the same lock on the list that
    * getAddedFragments uses for its copy; the added flag is set only after the fragment is
    * inserted.
    */
   public final void addFragment(FragmentRecord fragment) {
      if (((ArrayList) subject).contains(fragment)) {
         throw new IllegalStateException("Fragment already added: " + fragment);
      }
      synchronized (subject) {
         ((ArrayList) subject).add(fragment);
      }
      fragment.added = true;
   }

   /**
    * subject maps urls, and first maps priorities, to elapsedRealtime deadlines. Expired entries
    * are pruned first; a URL is then kept only if neither its url nor its priority is still
    * excluded, and input order is kept. Since elapsedRealtime counts time since boot, changes to
    * the wall clock do not move the deadlines.
    */
   public final ArrayList filterAvailable(ReadOnlyList baseUrls) {
      long elapsedRealtime = SystemClock.elapsedRealtime();
      removeExpired(elapsedRealtime, (Map) subject);
      removeExpired(elapsedRealtime, (Map) first);
      ArrayList available = new ArrayList<>();
      for (int i = 0; i < baseUrls.size(); i++) {
         BaseUrl baseUrl = (BaseUrl) baseUrls.get(i);
         if (!((Map) subject).containsKey(baseUrl.url) && !((Map) first).containsKey(baseUrl.priority)) {
            available.add(baseUrl);
         }
      }
      return available;
   }

   /**
    * Does nothing when the view has no drawable. first holds one TintInfo and second the one built
    * by setTintList or setTintMode; third is a scratch TintInfo reused across calls. The view's
    * own tint is consulted only when first is non-null; otherwise second is applied, and first is
    * used only when second is null.
    */
   public final void applyImageTint() {
      Drawable drawable = ((ImageView) subject).getDrawable();
      if (drawable != null) {
         TintInfo internalTint = (TintInfo) this.first;
         if (internalTint != null) {
            if (this.third == null) {
               this.third = new TintInfo(0);
            }
            // The scratch object is reset before it is read so values from an earlier call cannot
            // carry into this one.
            TintInfo tempTint = (TintInfo) this.third;
            tempTint.tintList = null;
            tempTint.hasTintList = false;
            tempTint.tintMode = null;
            tempTint.hasTintMode = false;
            ColorStateList tintList = ImageViewTint.getTintList((ImageView) subject);
            if (tintList != null) {
               tempTint.hasTintList = true;
               tempTint.tintList = tintList;
            }
            PorterDuff.Mode mode = ImageViewTint.getTintMode((ImageView) subject);
            if (mode != null) {
               tempTint.hasTintMode = true;
               tempTint.tintMode = mode;
            }
            // A tint set on the view itself takes precedence over the helper's tints.
            if (tempTint.hasTintList || tempTint.hasTintMode) {
               DrawableTinting.tintDrawable(drawable, tempTint, ((ImageView) subject).getDrawableState());
               return;
            }
         }
         TintInfo tint = (TintInfo) this.second;
         if (tint != null) {
            DrawableTinting.tintDrawable(drawable, tint, ((ImageView) subject).getDrawableState());
         } else {
            TintInfo fallbackTint = (TintInfo) this.first;
            if (fallbackTint != null) {
               DrawableTinting.tintDrawable(drawable, fallbackTint, ((ImageView) subject).getDrawableState());
            }
         }
      }
   }

   /**
    * Purges the slots that removeActive nulls out, since it stores null instead of removing the
    * key; removing through values() deletes the map entries themselves.
    */
   public final void clear() {
      ((HashMap) first).values().removeAll(Collections.singleton(null));
   }

   /**
    * Like the other DRM callbacks, the state value is forwarded unchanged once the window and
    * period map.
    */
   @Override
   public final void onUploadRetry(int windowIndex, MediaPeriodId mediaPeriodId, int state) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).uploadRetry(state);
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).uploadRetry(state);
            }
            return;
      }
   }

   /**
    * Variant 23: first holds the FlutterJNI instance, and the call is passed straight through.
    */
   public final void dispatchSemanticsAction(int virtualViewId, AccessibilityBridge.Action action) {
      ((FlutterJNI) first).dispatchSemanticsAction(virtualViewId, action);
   }

   public final void dispatchSemanticsActionWithArgs(int virtualViewId, AccessibilityBridge.Action action, Serializable args) {
      ((FlutterJNI) first).dispatchSemanticsAction(virtualViewId, action, args);
   }

   /**
    * The error and wasCanceled are forwarded untouched; outside variant 7 only loadData goes
    * through adjustLoadData.
    */
   @Override
   public final void onLoadRetry(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData loadData, IOException error, boolean wasCanceled) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).loadRetry(loadEventInfo, loadData, error, wasCanceled);
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).loadRetry(loadEventInfo, adjustLoadData(loadData), error, wasCanceled);
            }
            return;
      }
   }

   @Override
   public final void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).loadCanceled();
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).loadCanceled();
            }
            return;
      }
   }

   /**
    * Looks up the holder directly by who; returns null both when the key is absent and when
    * removeActive has nulled the slot.
    */
   public final FragmentRecord findFragmentById(String who) {
      FragmentStateHolder holder = (FragmentStateHolder) ((HashMap) first).get(who);
      if (holder != null) {
         return holder.fragment;
      }
      return null;
   }

   /**
    * Walks the active holders in HashMap order and returns a fragment whose who equals the
    * argument, or otherwise the result of searching that fragment's child store, which recurses
    * the same way; null slots are skipped. Because HashMap order is unspecified, when several
    * fragments match, which one is returned is not fixed.
    */
   public final FragmentRecord findFragmentByTag(String who) {
      for (FragmentStateHolder holder : (Collection<FragmentStateHolder>) ((HashMap) this.first).values()) {
         if (holder != null) {
            FragmentRecord fragment = holder.fragment;
            if (!who.equals(fragment.who)) {
               fragment = fragment.childManager.store.findFragmentByTag(who);
            }
            if (fragment != null) {
               return fragment;
            }
         }
      }
      return null;
   }

   /**
    * Null slots left by removeActive are skipped, so only live holders are returned.
    */
   public final ArrayList getActiveStates() {
      ArrayList states = new ArrayList<>();
      for (FragmentStateHolder holder : (Collection<FragmentStateHolder>) ((HashMap) first).values()) {
         if (holder != null) {
            states.add(holder);
         }
      }
      return states;
   }

   /**
    * Unlike getActiveStates, nulled slots appear as null entries, so the list is as long as the
    * map.
    */
   public final ArrayList getActiveFragments() {
      ArrayList fragments = new ArrayList<>();
      for (FragmentStateHolder holder : (Collection<FragmentStateHolder>) ((HashMap) first).values()) {
         fragments.add(holder != null ? holder.fragment : null);
      }
      return fragments;
   }

   /**
    * The unlocked empty check returns a shared immutable empty list. Otherwise a copy is made
    * under the lock that addFragment uses, so callers can iterate it while fragments are being
    * added.
    */
   public final List getAddedFragments() {
      if (((ArrayList) subject).isEmpty()) {
         return Collections.emptyList();
      }
      synchronized (subject) {
         return new ArrayList<>((ArrayList) subject);
      }
   }

   /**
    * The check result is cached in second, so the context is used only on the first call.
    */
   public final boolean hasNetworkStatePermission(Context context) {
      if (this.second == null) {
         this.second = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
      }
      // A denied result is cached too, so the debug message repeats on every call while the
      // permission is missing and DEBUG is loggable for that tag.
      if (!(Boolean) this.second && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
         Log.d("FirebaseMessaging",
               "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
      }
      return (Boolean) this.second;
   }

   /**
    * Only the equality filters that the Target constructor kept in second are checked; the
    * inequality filters in first are not.
    */
   public final boolean matchesAnyFilter(IndexSegment segment) {
      for (FieldFilter filter : (List<FieldFilter>) second) {
         if (matchesFilter(filter, segment)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final void onLoadFinished(int windowIndex, MediaPeriodId mediaPeriodId) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).loadFinished();
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((DrmEventDispatcher) second).loadFinished();
            }
            return;
      }
   }

   /**
    * For variant 15, a successful task is re-wrapped as a new completed Task with the same result.
    * A failure for which zzaei.zzd returns true triggers a token fetch with Boolean.FALSE for this
    * tenant and action, then the continuation, then a variant-16 instance of this class that may
    * retry once more. Any other failure is logged and returned as a failed Task with the same
    * exception.
    */
   @Override
   public final Object then(Task task) {
      switch (variant) {
         case 15: {
            RecaptchaAction action = (RecaptchaAction) this.first;
            FirebaseAuth auth = (FirebaseAuth) this.second;
            String tenant = (String) this.subject;
            Continuation continuation = (Continuation) this.third;
            Task result;
            if (task.isSuccessful()) {
               result = Tasks.forResult(task.getResult());
            } else {
               Exception exception = task.getException();
               Checks.notNull(exception);
               if (zzaei.zzd(exception)) {
                  if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                     Log.i("RecaptchaCallWrapper",
                           "Falling back to recaptcha enterprise flow for action "
                           .concat(String.valueOf(action)));
                  }
                  // When auth.m() returns null, a new RecaptchaConfigManager built from auth.a and
                  // auth is stored in auth.l while holding auth's monitor, and the manager is then
                  // read back through auth.m().
                  if (auth.m() == null) {
                     RecaptchaConfigManager created = new RecaptchaConfigManager(auth.a, auth);
                     synchronized (auth) {
                        auth.l = created;
                     }
                  }
                  RecaptchaConfigManager manager = auth.m();
                  Task tokenTask = manager.fetchToken(tenant, Boolean.FALSE, action);
                  // Slots for the variant-16 step: subject is the tenant, first the manager,
                  // second the action and third the continuation, matching what the default branch
                  // reads.
                  EventRouter retry = new EventRouter(tenant, manager, action, continuation, 16);
                  result = tokenTask.continueWithTask(continuation).continueWithTask(retry);
               } else {
                  Log.e("RecaptchaCallWrapper",
                        "Initial task failed for action " + action + "with exception - " + exception.getMessage());
                  result = Tasks.forException(exception);
               }
            }
            return result;
         }
         // Variant 16, and any other variant except 15, passes successful tasks, and failures for
         // which zzaei.zzc returns false, through unchanged. Otherwise it fetches the token again
         // with Boolean.TRUE, reruns the continuation and returns the new Task; no further retry
         // is chained, so this happens at most once per call.
         default:
            if (!task.isSuccessful()) {
               Exception exception = task.getException();
               Checks.notNull(exception);
               if (zzaei.zzc(exception)) {
                  if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                     Log.i("RecaptchaCallWrapper",
                           "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant "
                           + this.subject);
                  }
                  task = ((RecaptchaConfigManager) this.first).fetchToken((String) this.subject, Boolean.TRUE, (RecaptchaAction) this.second)
                        .continueWithTask((Continuation) this.third);
               }
            }
            return task;
      }
   }

   /**
    * Same pattern as hasNetworkStatePermission, but the Boolean is cached in first, and the
    * context is used only while first is null.
    */
   public final boolean hasWakeLockPermission(Context context) {
      if (first == null) {
         first = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED;
      }
      if (!(Boolean) first && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
         Log.d("FirebaseMessaging",
               "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
      }
      return (Boolean) first;
   }

   /**
    * srcCompat supplies a drawable only when the view has none, with -1 meaning unset. The tint
    * and tintMode attributes are applied only when present.
    */
   public final void setImageResourceWithStyle(int defStyleAttr) {
      Context context = ((ImageView) this.subject).getContext();
      int[] attrs = StyleableIds.APP_COMPAT_IMAGE_VIEW;
      // The styled attributes are recycled in the finally block, so they are released even if
      // loading a drawable or reading a tint throws.
      StyledAttributes styled = StyledAttributes.obtain(context, null, attrs, defStyleAttr);
      View view = (ImageView) this.subject;
      ViewAttributes.save(view, view.getContext(), attrs, null, styled.array, defStyleAttr);
      try {
         Drawable drawable = ((ImageView) this.subject).getDrawable();
         if (drawable == null) {
            int resId = styled.getResourceId(R.styleable.AppCompatImageView_srcCompat, -1);
            if (resId != -1) {
               drawable = AppResources.getDrawable(((ImageView) this.subject).getContext(), resId);
               if (drawable != null) {
                  ((ImageView) this.subject).setImageDrawable(drawable);
               }
            }
         }
         if (styled.hasValue(R.styleable.AppCompatImageView_tint)) {
            ImageViewTint.setTintList((ImageView) this.subject, styled.getColorStateList(R.styleable.AppCompatImageView_tint));
         }
         if (styled.hasValue(R.styleable.AppCompatImageView_tintMode)) {
            ImageViewTint.setTintMode((ImageView) this.subject, DrawableUtils.parseTintMode(styled.getInt(R.styleable.AppCompatImageView_tintMode, -1), null));
         }
      } finally {
         styled.recycle();
      }
   }

   /**
    * Only loadData is adjusted outside variant 7; the dispatcher is read after mapping, as in the
    * other callbacks.
    */
   @Override
   public final void onUpstreamChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData loadData) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).upstreamChanged(loadData);
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).upstreamChanged(adjustLoadData(loadData));
            }
            return;
      }
   }

   @Override
   public final void onMediaChunkLoaded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData loadData) {
      switch (variant) {
         case 7:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).mediaChunkLoaded(loadData);
            }
            return;
         default:
            if (shouldForward(windowIndex, mediaPeriodId)) {
               ((EventDispatcher) first).mediaChunkLoaded(adjustLoadData(loadData));
            }
            return;
      }
   }

   /**
    * Ignored when a non-null holder is already stored for this who, so the first holder stays; a
    * slot nulled by removeActive can be filled again.
    */
   public final void addActive(FragmentStateHolder holder) {
      FragmentRecord fragment = holder.fragment;
      String who = fragment.who;
      if (((HashMap) this.first).get(who) != null) {
         return;
      }
      ((HashMap) this.first).put(fragment.who, holder);
      if (FragmentHost.isLoggingEnabled(Log.VERBOSE)) {
         Log.v("FragmentManager", "Added fragment to active set " + fragment);
      }
   }

   /**
    * A retained fragment is removed from the RetainedState in third before any other check, even
    * if the map holds a different holder for it. The slot is cleared only when it holds this exact
    * holder, compared by identity, and it is set to null rather than removed; clear() purges such
    * nulls later.
    */
   public final void removeActive(FragmentStateHolder holder) {
      FragmentRecord fragment = holder.fragment;
      if (fragment.retainInstance) {
         ((RetainedState) third).removeRetainedFragment(fragment);
      }
      if (((HashMap) this.first).get(fragment.who) != holder) {
         return;
      }
      if (((HashMap) this.first).put(fragment.who, null) == null) {
         return;
      }
      if (FragmentHost.isLoggingEnabled(Log.VERBOSE)) {
         Log.v("FragmentManager", "Removed fragment from active set " + fragment);
      }
   }

   /**
    * Variant 4 builds the fragment store: subject is the added list, first the active map and
    * second the saved-state map. Variant 5 fills the slots with two HashedMaps, a SparseArray and
    * a LongKeyedArray; variant 6 puts an empty list in second and an empty string as subject;
    * variant 10 builds the base-URL selector maps with a new Random; variant 19 sets the default
    * exclude, promotion and naming values. Any other value leaves three slots null and puts an
    * ArrayDeque in third.
    */
   public EventRouter(int variant) {
      this.variant = variant;
      if (variant != 4) {
         if (variant != 5) {
            if (variant != 6) {
               if (variant != 10) {
                  if (variant != 19) {
                     subject = null;
                     first = null;
                     second = null;
                     third = new ArrayDeque<>();
                     return;
                  }
                  subject = ExcludeRegister.EXCLUDE;
                  first = PromotionRegister.DEFAULT;
                  second = FieldNaming.DEFAULT;
                  third = null;
                  return;
               }
               // Same state as the Random constructor, with a fresh Random.
               second = new HashMap<>();
               third = new Random();
               subject = new HashMap<>();
               first = new HashMap<>();
               return;
            }
            first = null;
            second = new ArrayList<>();
            third = null;
            subject = "";
            return;
         }
         subject = new HashedMap();
         first = new SparseArray<>();
         second = new LongKeyedArray();
         third = new HashedMap();
         return;
      }
      subject = new ArrayList<>();
      first = new HashMap<>();
      second = new HashMap<>();
   }

   /**
    * Only variant is set; all four slots start null.
    */
   public EventRouter(int variant, int unused) {
      this.variant = variant;
   }

   /**
    * General layout: name goes to subject and the other three objects go to the slots of the same
    * name; the Messenger constructor uses it with variant 27.
    */
   public EventRouter(int variant, String name, Object first, Object second, Object third) {
      this.variant = variant;
      this.first = first;
      this.subject = name;
      this.second = second;
      this.third = third;
   }

   /**
    * Variant 21: the loader goes to third, results to subject, items to first and the completion
    * source to second.
    */
   public EventRouter(Loader loader, ArrayList results, List items, TaskCompletionSource source) {
      variant = 21;
      third = loader;
      subject = results;
      first = items;
      second = source;
   }

   /**
    * Variant 15 layout read by then(): the action, the auth instance, the tenant, and the
    * continuation chained after each token fetch.
    */
   public EventRouter(RecaptchaAction action, FirebaseAuth auth, String tenant, TokenContinuation continuation) {
      variant = 15;
      this.first = action;
      this.second = auth;
      this.subject = tenant;
      this.third = continuation;
   }

   /**
    * Sets only subject; the other slots start null, the state in which the permission checks and
    * tint setters create their cached values on first use.
    */
   public EventRouter(Object subject, int variant) {
      this.variant = variant;
      this.subject = subject;
   }

   public EventRouter(Object subject, Object first, Object second, Object third, int variant) {
      this.variant = variant;
      this.subject = subject;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Delegates to the (Object, int) constructor with variant 14, so only subject is set.
    */
   public EventRouter(String name) {
      this(name, 14);
   }

   /**
    * Variant 26 stores the four arguments; the result goes to second and extra to third.
    */
   public EventRouter(String name, String[] values, String extra, PluginResult result) {
      variant = 26;
      this.subject = name;
      this.first = values;
      this.third = extra;
      this.second = result;
   }

   /**
    * Variant 10 with a caller-supplied Random, so a seeded Random makes the weighted pick in
    * selectBaseUrl repeatable. second caches picks, subject holds url exclusions and first holds
    * priority exclusions.
    */
   public EventRouter(Random random) {
      variant = 10;
      second = new HashMap<>();
      this.third = random;
      subject = new HashMap<>();
      first = new HashMap<>();
   }

   /**
    * Variant 24: a CallHandler is registered on the "flutter/deferredcomponent" method channel
    * held in subject; second starts as an empty HashMap and first as null.
    */
   public EventRouter(EngineExecutor executor) {
      variant = 24;
      CallHandler handler = new CallHandler(this, 1);
      third = handler;
      CallChannel channel = new CallChannel(executor, "flutter/deferredcomponent", MethodCodecs.STANDARD);
      subject = channel;
      channel.setCallHandler(handler);
      Injector.instance();
      this.first = null;
      second = new HashMap<>();
   }

   /**
    * Variant 25: the handler registered on "flutter/processtext" is kept in third and the
    * PackageManager in first.
    */
   public EventRouter(EngineExecutor executor, PackageManager packageManager) {
      variant = 25;
      CallHandler handler = new CallHandler(this, 7);
      third = handler;
      this.first = packageManager;
      CallChannel channel = new CallChannel(executor, "flutter/processtext", MethodCodecs.STANDARD);
      subject = channel;
      channel.setCallHandler(handler);
   }

   /**
    * Variant 23: builds a nested variant-27 instance as the "flutter/accessibility" message
    * channel and registers a handler adapter on it. first receives the FlutterJNI used by
    * dispatchSemanticsAction, assigned after the handler is registered.
    */
   public EventRouter(EngineExecutor executor, FlutterJNI flutterJNI) {
      variant = 23;
      MessageHandlerAdapter handler = new MessageHandlerAdapter(this, 22);
      third = handler;
      EventRouter channel = new EventRouter(executor, "flutter/accessibility", MessageCodecs.STANDARD);
      subject = channel;
      channel.setMessageHandler(handler);
      this.first = flutterJNI;
   }

   /**
    * Variant 7: starts with the list's own dispatchers, which shouldForward replaces on the first
    * event whose window or period differs from theirs.
    */
   public EventRouter(MediaSourceList mediaSourceList, MediaSourceHolder holder) {
      variant = 7;
      third = mediaSourceList;
      first = mediaSourceList.eventDispatcher;
      second = mediaSourceList.drmEventDispatcher;
      this.subject = holder;
   }

   /**
    * Variant 8 takes the default branches of the event methods: the dispatchers start with a null
    * period, and subject is the child id passed to mapMediaPeriodId.
    */
   public EventRouter(CompositeMediaSource mediaSource, Object id) {
      variant = 8;
      third = mediaSource;
      first = mediaSource.createEventDispatcher(null);
      second = mediaSource.createDrmEventDispatcher(null);
      this.subject = id;
   }

   /**
    * Variant 9: second and third are new boolean arrays with one false entry per track group,
    * while the isSelected array is stored in first as passed.
    */
   public EventRouter(TrackGroupArray tracks, boolean[] isSelected) {
      this.variant = 9;
      this.subject = tracks;
      this.first = isSelected;
      int length = tracks.length;
      second = new boolean[length];
      third = new boolean[length];
   }

   /**
    * Variant 13: the adapter, built around this instance, is passed to sdk.delegate.zzf, and
    * subject is assigned its empty HashSet only after that call.
    */
   public EventRouter(MeasurementSdk sdk, AnalyticsListener listener) {
      variant = 13;
      this.first = listener;
      this.second = sdk;
      EventListenerAdapter adapter = new EventListenerAdapter(this);
      third = adapter;
      sdk.delegate.zzf(adapter);
      subject = new HashSet<>();
   }

   /**
    * Variant 20: subject is the collection group, or the last path segment when there is none, and
    * third keeps the orderBys.
    */
   public EventRouter(Target target) {
      variant = 20;
      String collectionGroup = target.collectionGroup;
      subject = collectionGroup == null ? target.path.lastSegment() : collectionGroup;
      third = target.orderBys;
      first = new TreeSet<>(new FilterComparator(6));
      second = new ArrayList<>();
      // Inequality filters are kept sorted; equality filters keep their order.
      for (Filter filter : (List<Filter>) target.filters) {
         FieldFilter fieldFilter = (FieldFilter) filter;
         if (fieldFilter.isInequality()) {
            ((SortedSet) first).add(fieldFilter);
            continue;
         }
         ((List) second).add(fieldFilter);
      }
   }

   /**
    * Variant 2: scope is null-checked before use; second is a channel created with capacity
    * Integer.MAX_VALUE and third an AtomicCounter. The completion handler is registered only when
    * the scope's context holds a JOB entry, so a scope without one never gets it.
    */
   public EventRouter(Scope scope, CompletionCallback onComplete, MessageConsumer consumer) {
      variant = 2;
      NullChecks.checkParameter(scope, "scope");
      this.subject = scope;
      this.first = consumer;
      second = Channels.create(Integer.MAX_VALUE, null, 6);
      third = new AtomicCounter();
      JobHandle job = (JobHandle) scope.context().get(ContextKeys.JOB);
      if (job != null) {
         job.invokeOnCompletion(new ActorCompletionHandler(onComplete, this, UndeliveredHandler.INSTANCE, 0));
      }
   }

   /**
    * Variant 12: config must be non-null and key non-empty. The empty Bundle in first is what
    * readBundle caches when nothing usable is stored, and key names the SharedPreferences entry
    * that readBundle and writeBundle use.
    */
   public EventRouter(PersistedConfig config, String key) {
      variant = 12;
      Objects.requireNonNull(config);
      third = config;
      Checks.notEmpty(key);
      this.subject = key;
      first = new Bundle();
   }

   /**
    * Variant 27 channel: the Messenger becomes first and the codec second, with no TaskQueue in
    * third.
    */
   public EventRouter(Messenger messenger, String name, MessageCodec codec) {
      this(27, name, messenger, codec, null);
   }
}
