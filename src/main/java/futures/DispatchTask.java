/*
 * Runs one of twenty-two small jobs, chosen by kind, on whatever thread executes the task, with
 * target and extra as the two operands that each branch casts to its own types. The three
 * constructors differ only in which argument lands in which field, so callers must match the
 * branch's expected layout. Most branches run once and return, but two can re-run themselves: the
 * dispatcher-drain branch hands this same object back to its scheduler, and the animation-wait
 * branch posts it again to the RecyclerView until its conditions hold. No state is shared between
 * instances except the static fields some branches read or write.
 */
package futures;

import billing.BillingResponses;
import billing.BillingResult;
import billing.EventLogger;

import recycler.AnimationQueue;
import recycler.AnimatorListener;
import recycler.ChangeAnimator;
import recycler.ChangeInfo;
import recycler.ItemAnimator;
import recycler.PendingAnimation;
import recycler.ViewHolder;

import activity.ActivityRecreator;
import activity.ValueHolder;
import barcode.BarcodeDetectorSession;
import barcode.ModelTypeMapper;
import cleanup.CleanupRef;
import cleanup.UpdateTask;
import continuations.Continuation2;
import device.DeviceIdentity;
import dispatch.DispatcherQueue;
import dispatch.Scheduler;
import fonts.TypefaceCallback;
import hashing.HashUtils;
import indexing.DeviceSession;
import indexing.GraphCallback;
import intrinsics.CoroutineIntrinsics;
import app.dispatch.DelegatingWrapper;
import model.WorkSpec;
import prediction.VertexUtils;
import results.ViewBindingListener;
import sdk.AttributionTracker;
import sdk.LogRegistry;
import tracking.SessionTracker;
import tree.TreeState;
import worker.ForegroundRunner;
import worker.ForegroundUpdater;
import app.adapter.MultiTypeAdapter;
import worker.SerialQueue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.p_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.o_2;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.internal.AppEventsLoggerUtility$GraphAPIActivityType;
import com.facebook.n_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_common.zzrr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzws;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.tasks.TaskCompletionSource;

import concurrent.ListenableFuture;

import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.S_2;
import kotlinx.coroutines.w_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that performs one of several small tasks, chosen by {@code kind}.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run and toString; any value outside 0 to 20 falls to the default
     * foreground-worker branch.
     */
    public final int kind;
    /**
     * Left non-final because the dispatcher-drain branch replaces it with each runnable it polls,
     * so a rescheduled task resumes at the next pending runnable instead of rerunning the first.
     */
    public Object target;
    public final Object extra;

    public DispatchTask(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Takes extra before target, the reverse of the three-argument constructor, so the first
     * argument becomes extra and the third becomes target.
     */
    public DispatchTask(Object obj, int i, Object obj2, boolean z) {
        this.kind = i;
        this.extra = obj;
        this.target = obj2;
    }

    /**
     * Always builds the kind 9 animation-wait task, with the queue stored as extra and the pending
     * entry as target.
     */
    public DispatchTask(AnimationQueue animationQueue, PendingAnimation pendingAnimation, int i) {
        this.kind = 9;
        this.extra = animationQueue;
        this.target = pendingAnimation;
    }

    @Override
    public String toString() {
        // Only kind 0 gets a custom form, naming the callback it will notify; every other kind
        // uses Object's default.
        switch (kind) {
            case 0:
                return DispatchTask.class.getSimpleName() + "," + ((FutureCallback) extra);
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Exactly one of onSuccess or onFailure is called per run, because each failure
                // path returns before the success call.
                Object done;
                try {
                    // getDone checks that the future is already done, so this branch only works
                    // when run as a listener of that future; it still waits through interrupts and
                    // restores the interrupt flag.
                    done = FutureUtils.getDone((ListenableFuture) target);
                } catch (ExecutionException e) {
                    // An ExecutionException is unwrapped so the callback sees the computation's
                    // own exception, falling back to the wrapper only when it carries no cause.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        ((FutureCallback) extra).onFailure(e);
                        return;
                    } else {
                        ((FutureCallback) extra).onFailure(cause);
                        return;
                    }
                } catch (RuntimeException e2) {
                    ((FutureCallback) extra).onFailure(e2);
                    return;
                } catch (Error e3) {
                    ((FutureCallback) extra).onFailure(e3);
                    return;
                }
                ((FutureCallback) extra).onSuccess(done);
                return;
            // Drains a dispatcher queue on one thread, running target first and then every
            // runnable the queue yields.
            case 1:
                int i = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) target).run();
                        } catch (Throwable th) {
                            // A task's throwable goes to w_2.t with EmptyCoroutineContext instead
                            // of escaping, so one failing task does not end the drain.
                            w_2.t(th, EmptyCoroutineContext.INSTANCE);
                        }
                        // A null poll means the queue is empty and the drain ends normally.
                        Runnable runnable = ((DispatcherQueue) extra).pollNext();
                        if (runnable == null) {
                            return;
                        }
                        // Stored before the fairness check so that, if this object is rescheduled
                        // below, its next run starts at the runnable just polled.
                        target = runnable;
                        // After 16 tasks, hand the rest back to the scheduler if it wants the thread.
                        if (++i >= 16) {
                            DispatcherQueue dispatcherQueue = (DispatcherQueue) extra;
                            if (Scheduler.tryClaim(dispatcherQueue.scheduler, dispatcherQueue)) {
                                // This same object is scheduled again and the current thread
                                // returns, leaving the rest of the queue to the new run.
                                Scheduler.scheduleWork(dispatcherQueue.scheduler, dispatcherQueue, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Reached only by a throwable from the polling or scheduling calls, since task
                    // failures are caught inside the loop; the queue's active count is decremented
                    // under its lock before the throwable is rethrown.
                    DispatcherQueue failedQueue = (DispatcherQueue) extra;
                    synchronized (failedQueue.lock) {
                        DispatcherQueue.ACTIVE_COUNT_UPDATER.decrementAndGet(failedQueue);
                    }
                    throw th;
                }
            case 2:
                EventLogger eventLogger = (EventLogger) target;
                // Calling getClass makes a null logger fail with a NullPointerException before
                // anything is logged or delivered.
                eventLogger.getClass();
                // Cases 2 to 4 share one shape: log the fixed BillingResponses.result with the
                // branch's own codes, then hand that same result to the listener in extra.
                BillingResult billingResult = BillingResponses.result;
                eventLogger.logEvent(24, 9, billingResult);
                ((DelegatingWrapper) extra).dispatchEvent(billingResult, com.google.android.gms.internal.play_billing.zzco.zzl());
                return;
            case 3:
                EventLogger eventLogger2 = (EventLogger) target;
                BillingResult billingResult2 = BillingResponses.result;
                // The listener receives the shared result together with a fresh empty list.
                eventLogger2.logEvent(24, 7, billingResult2);
                ((ViewBindingListener) extra).onResults(billingResult2, new java.util.ArrayList());
                return;
            case 4:
                EventLogger eventLogger3 = (EventLogger) target;
                eventLogger3.getClass();
                BillingResult billingResult3 = BillingResponses.result;
                eventLogger3.logEvent(24, 3, billingResult3);
                ((MultiTypeAdapter) extra).completeDeferred(billingResult3);
                return;
            // Records which of ten optional classes are loadable and reports the set only when it
            // differs from the last stored one.
            case 5:
                Bundle bundle = new Bundle();
                // The two arrays are parallel: index i3 pairs a class name with its bundle key,
                // and both have ten entries to match the loop bound.
                String[] strArr = {"com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService"};
                String[] strArr2 = {"core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included"};
                int i2 = 0;
                for (int i3 = 0; i3 < 10; i3++) {
                    String str = strArr[i3];
                    String str2 = strArr2[i3];
                    try {
                        Class.forName(str);
                        bundle.putInt(str2, 1);
                        // Bit i3 marks class i3 as present; if only entries 0 and 8 load, the mask
                        // becomes 1 | 256 = 257.
                        i2 |= 1 << i3;
                    } catch (ClassNotFoundException unused) {
                    }
                }
                Context context = (Context) target;
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
                // The stored default is 0, so when no class loads and nothing was stored before,
                // nothing is written or logged.
                if (sharedPreferences.getInt("kitsBitmask", 0) != i2) {
                    // The new mask is saved before the event is sent, so a later run with the same
                    // classes does not report again.
                    sharedPreferences.edit().putInt("kitsBitmask", i2).apply();
                    ((com.facebook.appevents.h_2) extra).f("fb_sdk_initialize", null, bundle, true, SessionTracker.currentSessionId());
                    return;
                }
                return;
            case 6:
                ValueHolder valueHolder = (ValueHolder) target;
                valueHolder.value = extra;
                return;
            // Stops an activity by reflection, preferring the three-argument method that takes a
            // reason string and otherwise calling the two-argument one.
            case 7:
                try {
                    Method method = ActivityRecreator.performStopActivity3;
                    if (method != null) {
                        method.invoke(target, extra, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    ActivityRecreator.performStopActivity2.invoke(target, extra, Boolean.FALSE);
                    return;
                } catch (RuntimeException e4) {
                    // Only a RuntimeException of exactly that class whose message starts with
                    // "Unable to stop" is rethrown; every subclass and other message is dropped,
                    // and checked throwables such as the InvocationTargetException that invoke
                    // uses to wrap failures are logged.
                    if (e4.getClass() == RuntimeException.class && e4.getMessage() != null && e4.getMessage().startsWith("Unable to stop")) {
                        throw e4;
                    }
                    return;
                } catch (Throwable th2) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th2);
                    return;
                }
            // Starts every change animation in one batch: the old view slides by the change offset
            // and fades out while the new view slides back to zero and fades in.
            case 8:
                ArrayList arrayList = (ArrayList) target;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ChangeAnimator changeAnimator = (ChangeAnimator) extra;
                    ChangeInfo changeInfo = (ChangeInfo) it.next();
                    changeAnimator.getClass();
                    ViewHolder viewHolder = changeInfo.oldHolder;
                    // Either holder may be absent, and only present views are animated, each added
                    // to changeAnimations before it starts.
                    View view = viewHolder == null ? null : viewHolder.itemView;
                    ViewHolder viewHolder2 = changeInfo.newHolder;
                    View view2 = viewHolder2 != null ? viewHolder2.itemView : null;
                    ArrayList arrayList2 = changeAnimator.changeAnimations;
                    long j2 = changeAnimator.changeDuration;
                    if (view != null) {
                        ViewPropertyAnimator duration = view.animate().setDuration(j2);
                        arrayList2.add(changeInfo.oldHolder);
                        // The old view moves by the gap between the positions; with fromX 10 and
                        // toX 50 it ends at translationX 40.
                        duration.translationX(changeInfo.toX - changeInfo.fromX);
                        duration.translationY(changeInfo.toY - changeInfo.fromY);
                        duration.alpha(0.0f).setListener(new AnimatorListener(changeAnimator, changeInfo, duration, view, 0)).start();
                    }
                    if (view2 != null) {
                        ViewPropertyAnimator animate = view2.animate();
                        arrayList2.add(changeInfo.newHolder);
                        // The new view returns from its current translation to zero and to full
                        // opacity, and its listener gets mode 1 where the old view's got mode 0.
                        animate.translationX(0.0f).translationY(0.0f).setDuration(j2).alpha(1.0f).setListener(new AnimatorListener(changeAnimator, changeInfo, animate, view2, 1)).start();
                    }
                }
                // The batch is cleared only after iteration ends, then dropped from changesList so
                // it cannot be started a second time.
                arrayList.clear();
                ((ChangeAnimator) extra).changesList.remove(arrayList);
                return;
            // Waits until the RecyclerView has no running item animation and every pending entry
            // has started, then reports this entry's holder as finished.
            case 9:
                AnimationQueue animationQueue = (AnimationQueue) extra;
                RecyclerView recyclerView = animationQueue.recyclerView;
                // Without a RecyclerView whose q0 flag is set, the task returns without reposting,
                // so the wait ends silently.
                if (recyclerView != null && recyclerView.q0) {
                    PendingAnimation pendingAnimation = (PendingAnimation) target;
                    if (!pendingAnimation.removed) {
                        ViewHolder viewHolder3 = pendingAnimation.holder;
                        // A holder at position -1, or an entry already marked removed, is dropped
                        // without notifying the listener.
                        if (viewHolder3.getPosition() != -1) {
                            ItemAnimator itemAnimator = animationQueue.recyclerView.getItemAnimator();
                            if (itemAnimator == null || !itemAnimator.isRunning()) {
                                ArrayList arrayList3 = animationQueue.pending;
                                int size = arrayList3.size();
                                for (int i4 = 0; i4 < size; i4++) {
                                    if (!((PendingAnimation) arrayList3.get(i4)).started) {
                                        // Posting this same object re-enters this branch later
                                        // with unchanged fields, so the checks repeat until every
                                        // entry has started.
                                        animationQueue.recyclerView.post(this);
                                        return;
                                    }
                                }
                                animationQueue.listener.onAnimationFinished(viewHolder3);
                                return;
                            }
                            // A running item animator also delays the notice by reposting rather
                            // than blocking the UI thread.
                            animationQueue.recyclerView.post(this);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 10:
                HashSet hashSet = com.facebook.f_2.a;
                // Reads the context from com.facebook.f_2.h after the a_2.c0 call and passes the
                // target string and extra bundle to e on a new h_2.
                kotlin.collections.a_2.c0();
                Context context2 = com.facebook.f_2.h;
                new com.facebook.appevents.h_2(context2, null).e((String) target, (Bundle) extra);
                return;
            case 11:
                // The tree string is hashed first so an unchanged tree can be skipped; a null hash
                // bypasses the comparison and the upload proceeds.
                String hash = HashUtils.digest("MD5", ((String) target).getBytes());
                Date referenceDate = AccessToken.g0;
                AccessToken accessToken = (AccessToken) com.facebook.d_2.h().c;
                // lastTreeHash is only set after a reply reporting success, so an unacknowledged
                // tree is sent again on the next run.
                if (hash != null && hash.equals(((TreeState) extra).lastTreeHash)) {
                    return;
                }
                String str3 = (String) target;
                HashSet behaviors = com.facebook.f_2.a;
                kotlin.collections.a_2.c0();
                String str4 = com.facebook.f_2.c;
                com.facebook.k_2 request = null;
                if (str3 != null) {
                    Locale locale = Locale.US;
                    com.facebook.k_2 newRequest = com.facebook.k_2.l(accessToken, str4 + "/app_indexing", null, null);
                    Bundle bundle2 = newRequest.e;
                    // An existing parameter bundle on the request is reused and extended rather
                    // than replaced.
                    if (bundle2 == null) {
                        bundle2 = new Bundle();
                    }
                    bundle2.putString("tree", str3);
                    kotlin.collections.a_2.c0();
                    Context context3 = com.facebook.f_2.h;
                    // Stays at its initial value when the package lookup fails, so the upload
                    // still goes out.
                    String str5 = "";
                    try {
                        str5 = context3.getPackageManager().getPackageInfo(context3.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException unused2) {
                    }
                    bundle2.putString("app_version", str5);
                    bundle2.putString("platform", "android");
                    bundle2.putString("request_type", "app_indexing");
                    // The session id is created once and kept in a static field, so every later
                    // upload in the process carries the same value.
                    if (DeviceSession.sessionId == null) {
                        DeviceSession.sessionId = UUID.randomUUID().toString();
                    }
                    bundle2.putString("device_session_id", DeviceSession.sessionId);
                    newRequest.e = bundle2;
                    newRequest.t(new GraphCallback());
                    request = newRequest;
                }
                if (request != null) {
                    n_2 response = request.d();
                    try {
                        JSONObject jSONObject = response.b;
                        // When response.b is null the upload counts as failed and response.c is
                        // logged instead.
                        if (jSONObject == null) {
                            Log.e("t2.h", "Error sending UI component tree to Facebook: " + response.c);
                            return;
                        }
                        // optString returns an empty string for a missing key, so only an explicit
                        // "true" records the hash.
                        if ("true".equals(jSONObject.optString("success"))) {
                            LoggingBehavior loggingBehavior = LoggingBehavior.REQUESTS;
                            HashMap replacements = LogRegistry.replacements;
                            com.facebook.f_2.f();
                            ((TreeState) extra).lastTreeHash = hash;
                        }
                        // The indexing flag is updated whether or not the upload succeeded; a
                        // value that getBoolean cannot read ends in the JSONException handler.
                        if (jSONObject.has("is_app_indexing_enabled")) {
                            DeviceSession.indexingEnabled = jSONObject.getBoolean("is_app_indexing_enabled");
                            return;
                        }
                        return;
                    } catch (JSONException e5) {
                        Log.e("t2.h", "Error decoding server response.", e5);
                        return;
                    }
                }
                return;
            case 12:
                float[] emptyValues = new float[0];
                // Passes the target and extra strings to VertexUtils.process together with a
                // zero-length float array.
                VertexUtils.process((String) target, (String) extra, emptyValues);
                return;
            // Blocks on the reference queue and cleans up enqueued references for as long as the
            // tracking set in extra is non-empty.
            case 13:
                ReferenceQueue referenceQueue = (ReferenceQueue) target;
                while (!((Set) extra).isEmpty()) {
                    try {
                        // remove blocks until a reference is enqueued; an interrupt is swallowed
                        // and the loop rechecks the set.
                        CleanupRef cleanupRef = (CleanupRef) referenceQueue.remove();
                        // Removing the reference from its set claims it, so a reference that is no
                        // longer in the set is skipped and cleared at most once.
                        if (!cleanupRef.references.remove(cleanupRef)) {
                            continue;
                        }
                        cleanupRef.clear();
                        cleanupRef.resource.getClass();
                    } catch (InterruptedException unused3) {
                    }
                }
                return;
            // Releases one user of the barcode session and closes the session when the last user
            // leaves; the completion source is resolved with null either way.
            case 14:
                BarcodeDetectorSession barcodeDetectorSession = (BarcodeDetectorSession) target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) extra;
                // The count must not drop below zero; with two users, the first run goes from 2 to
                // 1 and only completes the task, while the second goes to 0 and closes.
                int iDecrementAndGet = ((AtomicInteger) barcodeDetectorSession.pendingCount).decrementAndGet();
                Preconditions.checkState(iDecrementAndGet >= 0);
                if (iDecrementAndGet == 0) {
                    synchronized (barcodeDetectorSession) {
                        barcodeDetectorSession.modelManager.zzb();
                        BarcodeDetectorSession.closeLogged = true;
                        zzrd closeEvent = new zzrd();
                        // The close event records whether the session is thick or thin and the
                        // mapped model type before being logged.
                        zzra detectorType = barcodeDetectorSession.thick ? zzra.TYPE_THICK : zzra.TYPE_THIN;
                        zzwp barcodeLogger = barcodeDetectorSession.logger;
                        closeEvent.zze(detectorType);
                        zzrp modelInfo = new zzrp();
                        modelInfo.zzi(ModelTypeMapper.toModelType(barcodeDetectorSession.modelType));
                        closeEvent.zzg(modelInfo.zzj());
                        barcodeLogger.zzd(zzws.zzf(closeEvent), zzrc.ON_DEVICE_BARCODE_CLOSE);
                    }
                    // Cleared outside the session lock, after the close work has finished.
                    barcodeDetectorSession.active.set(false);
                }
                zzrr.zza();
                taskCompletionSource.setResult(null);
                return;
            case 15:
                // The adapter's callback is cast to TypefaceCallback; when it is null the typeface
                // in extra is ignored.
                TypefaceCallback typefaceCallback = (TypefaceCallback) ((MultiTypeAdapter) target).callback;
                if (typefaceCallback != null) {
                    typefaceCallback.apply((Typeface) extra);
                    return;
                }
                return;
            case 16:
                ((p_2) target).a((i0_2) extra);
                return;
            // Sends an install ping for the application id in extra once per id, recording the
            // send time in preferences under that id followed by "ping".
            case 17:
                Context context4 = (Context) target;
                if (context4 != null) {
                    String str7 = (String) extra;
                    if (str7 != null) {
                        try {
                            AttributionTracker attributionTrackerForContext = AttributionTracker.forContext(context4);
                            SharedPreferences sharedPreferences2 = context4.getSharedPreferences("com.facebook.sdk.attributionTracking", 0);
                            String str8 = str7.concat("ping");
                            long j3 = sharedPreferences2.getLong(str8, 0L);
                            JSONObject payload;
                            try {
                                AppEventsLoggerUtility$GraphAPIActivityType activityType = AppEventsLoggerUtility$GraphAPIActivityType.MOBILE_INSTALL_EVENT;
                                String id = DeviceIdentity.getId(context4);
                                kotlin.collections.a_2.c0();
                                // limitEventUsage defaults to false when the preference has never
                                // been set.
                                payload = com.facebook.appevents.internal.a_2.a(activityType, attributionTrackerForContext, id, context4.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).getBoolean("limitEventUsage", false), context4);
                            } catch (JSONException e6) {
                                // FacebookException is a RuntimeException, so it falls into the
                                // outer catch of Exception and the task simply returns.
                                throw new FacebookException("An error occurred while publishing install.", e6);
                            }
                            com.facebook.k_2 activitiesRequest = com.facebook.k_2.l(null, str7.concat("/activities"), payload, null);
                            // The && order matters: when a ping time is already stored, d() is
                            // never called, so the request is built but not sent; the time is
                            // saved only when the response's c field is null.
                            if (j3 == 0L && activitiesRequest.d().c == null) {
                                SharedPreferences.Editor editorEdit = sharedPreferences2.edit();
                                editorEdit.putLong(str8, System.currentTimeMillis());
                                editorEdit.apply();
                                return;
                            }
                            return;
                        } catch (Exception unused4) {
                            return;
                        }
                    }
                }
                // The failure is created and swallowed, so callers never see it.
                try {
                    throw new IllegalArgumentException("Both context and applicationId must be non-null");
                } catch (Exception unused5) {
                }
                return;
            case 18:
                ((kotlinx.coroutines.g_2) extra).C((S_2) target);
                return;
            case 19:
                // Resumes the intercepted form of the continuation, so resumption goes through its
                // interceptor, with the result built from the throwable in extra.
                CoroutineIntrinsics.intercepted((Continuation2) target).resumeWith(Result.constructor_impl(kotlin.b_2.a((Throwable) extra)));
                return;
            // Runs the runnable in extra and then releases the serial queue in finally, so a
            // throwing task still releases it.
            case 20:
                SerialQueue serialQueue = (SerialQueue) target;
                try {
                    ((Runnable) extra).run();
                    return;
                } finally {
                    serialQueue.release();
                }
            // Moves a worker into the foreground once its foreground-info future in target
            // completes, and ties the runner's result future to the notification update.
            default:
                ForegroundRunner foregroundRunner = (ForegroundRunner) extra;
                androidx.work.impl.utils.futures.b_2 resultFuture = foregroundRunner.future;
                ListenableWorker worker = foregroundRunner.worker;
                androidx.work.h_2 foregroundInfo;
                try {
                    // get may block until target completes; any failure, including cancellation,
                    // is passed to resultFuture.j instead of propagating.
                    foregroundInfo = (androidx.work.h_2) ((androidx.work.impl.utils.futures.b_2) target).get();
                } catch (Throwable th3) {
                    resultFuture.j(th3);
                    return;
                }
                WorkSpec workSpec = foregroundRunner.workSpec;
                try {
                    // A worker marked important must supply foreground info; a null value becomes
                    // an IllegalStateException delivered through resultFuture.j.
                    if (foregroundInfo == null) {
                        throw new IllegalStateException("Worker was marked important (" + workSpec.workerClassName + ") but did not provide ForegroundInfo");
                    }
                    o_2.d().b(ForegroundRunner.TAG, "Updating notification for " + workSpec.workerClassName);
                    // Marked as running in the foreground before the update task is queued.
                    worker.setRunInForeground(true);
                    ForegroundUpdater updater = foregroundRunner.updater;
                    Context context5 = foregroundRunner.context;
                    UUID workId = worker.getId();
                    updater.getClass();
                    androidx.work.impl.utils.futures.b_2 updateFuture = new androidx.work.impl.utils.futures.b_2();
                    UpdateTask updateTask = new UpdateTask(updater, updateFuture, workId, foregroundInfo, context5);
                    // The update runs on the updater's task executor, and resultFuture.k is handed
                    // updateFuture so the runner's outcome follows the update's.
                    updater.taskExecutor.execute(updateTask);
                    resultFuture.k(updateFuture);
                    return;
                } catch (Throwable th4) {
                    resultFuture.j(th4);
                    return;
                }
        }
    }
}
