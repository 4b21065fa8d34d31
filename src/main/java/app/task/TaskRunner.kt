/*
 * Runs one of many small jobs, chosen by taskId, each on the payload cast to the type that job
 * needs, so the caller must pair a payload with the matching id. Most jobs read or update state
 * held by the payload: pending flags, locks, counters, futures or callbacks. Some jobs hand off
 * more work. Job 22 posts job 14 to the UI thread when it is not already there. Job 11 adds a
 * ListenerTask to the delegate's future, and job 15 passes a CallbackDispatcher to createStream.
 * Ids with no branch of their own fall to the last branch, which works on an overlay.
 */
package app.task

import activity.PendingRunner
import activity.StartupReporter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Trace
import android.provider.FontsContract
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.WindowManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.impl.workers.ConstraintTrackingWorker

import app.notifee.core.Notifee

import collection.SparseMap

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.uimanager.J0_2
import com.facebook.react.uimanager.OnSurfaceStoppedTask
import com.oney.WebRTCModule.PeerConnectionObserver
import com.oney.WebRTCModule.ScreenCaptureController
import com.oney.WebRTCModule.ScreenCaptureListener
import com.oney.WebRTCModule.a0_2
import com.reactnativegooglesignin.RNGoogleSigninModule

import common.Holder
import common.QueryStatement

import compose.ComposeHost
import compose.PointerHost

import database.Database

import deferred.DeferredCall

import emoji.EmojiLoader

import flags.FeatureFlags

import fragments.HostFragment

import frames.FrameCallbackType
import frames.FrameChoreographer

import futures.Cancellation

import graphics.Fonts

import handlers.CallbackDispatcher

import java.util.ArrayDeque

import loading.FontMetadataLoader

import logging.ReactLog

import misc.Utils

import mounting.SurfaceMounter

import overlays.Overlay
import overlays.OverlayView
import overlays.Refresher

import queries.PendingQuery

import runtime.WorkRuntime

import sheets.SettlingTracker

import shared.IntentRequest
import shared.Repository

import sync.CountdownTask

import tasks.ListenerTask

import text.Strings

import timing.CallbackPoster
import timing.FrameCallbackHost
import timing.TimerManager

import tracking.ConstraintsTracker
import tracking.TraceNames

import work.FailureResult
import work.RetryResult
import work.WorkLogger
import work.WorkerProvider

import workers.ConstraintTracking

/**
 * Runs one of several small jobs on [payload]; [taskId] selects which one.
 */
class TaskRunner(@JvmField val payload: Any?, @JvmField val taskId: Int) : Runnable {

    /**
     * Builds a runner for the screen-capture job 15 with the listener as its payload.
     */
    constructor(listener: ScreenCaptureListener, activity: Activity) : this(listener, 15)

    /**
     * Each branch casts payload first, so a payload of the wrong type throws ClassCastException
     * before the job does anything. Two ids share code only where the owner type differs, as in
     * jobs 7 and 8.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                payload as MessageQueueThreadImpl
                // Passes the message queue thread to the static quitLooper.
                MessageQueueThreadImpl.quitLooper(payload)
            }
            1 -> {
                payload as SimpleSettableFuture<*>
                // Passes the settable future to the static runLooper.
                MessageQueueThreadImpl.runLooper(payload)
            }
            2 -> {
                payload as SettlingTracker
                // The flag is cleared first, so another settle step can be posted while this one
                // runs. A step continues while the drag helper reports more movement.
                // Otherwise the state is set only when state is 2.
                payload.settlingPosted = false
                val sideSheetBehavior = payload.behavior
                val viewDragHelper = sideSheetBehavior.viewDragHelper
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    payload.continueSettlingToState(payload.targetState)
                } else if (sideSheetBehavior.state == 2) {
                    sideSheetBehavior.setStateInternal(payload.targetState)
                }
            }
            3 -> {
                payload as DeferredCall
                payload.execute()
            }
            4 -> {
                payload as Holder
                // The deque itself is the lock, so entries are read under the same monitor as the
                // deque. For example, entries "a" and "b" with separator "," store "a,b," under
                // the key.
                synchronized(payload.fourth as ArrayDeque<*>) {
                    val editor = (payload.first as SharedPreferences).edit()
                    val key = payload.second as String
                    // Every entry, the last one included, is followed by the separator.
                    val builder = StringBuilder()
                    for (s in payload.fourth) {
                        builder.append(s as String)
                        builder.append(payload.third as String)
                    }
                    // commit() writes the preferences synchronously on this thread, not in the
                    // background.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            5 -> {
                payload as IntentRequest
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + payload.intent.action + " finishing.")
                // Completes the request's result with null after the warning, using trySetResult.
                payload.result.trySetResult(null)
            }
            6 -> {
                payload as TimerManager
                // assertOnUiThread throws when called off the UI thread, so this job must be
                // posted to the UI thread.
                UiThreadUtil.assertOnUiThread()
                payload.frameCallback.cancelled = true
            }
            7 -> {
                payload as CallbackPoster
                // The posted flag lets only one frame callback be queued while it stays set. A
                // second run before it is cleared does nothing. A missing choreographer throws
                // instead of skipping the post.
                if (!payload.posted) {
                    payload.posted = true
                    val choreographer = FrameChoreographer.instance
                        ?: throw IllegalStateException("ReactChoreographer needs to be initialized.")
                    choreographer.postFrameCallback(FrameCallbackType.TIMERS_EVENTS, (payload.owner as TimerManager).frameCallback)
                }
            }
            8 -> {
                payload as CallbackPoster
                // Same as job 7, but the frame callback comes from a FrameCallbackHost owner
                // instead of a TimerManager.
                if (!payload.posted) {
                    payload.posted = true
                    val choreographer = FrameChoreographer.instance
                        ?: throw IllegalStateException("ReactChoreographer needs to be initialized.")
                    choreographer.postFrameCallback(FrameCallbackType.TIMERS_EVENTS, (payload.owner as FrameCallbackHost).frameCallback)
                }
            }
            9 -> {
                payload as ProcessLifecycleOwner
                val registry = payload.registry
                // ON_PAUSE is sent only when no resume is counted. With resumedCounter 0 and
                // startedCounter 0, both events go out. With resumedCounter 0 and startedCounter
                // 1, only ON_PAUSE does.
                if (payload.resumedCounter == 0) {
                    payload.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP is sent only after pauseSent is set, which happens when ON_PAUSE is sent here or
                // in an earlier run. This keeps pause ahead of stop.
                if (payload.startedCounter == 0 && payload.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    payload.stopSent = true
                }
            }
            10 -> {
                (payload as Callback).invoke(true)
            }
            11 -> {
                payload as ConstraintTrackingWorker
                // A run that is already cancelled leaves future untouched.
                if (payload.future.value is Cancellation) return
                // The class name of the worker to delegate to comes from the input data. A null or
                // empty name ends the job with a FailureResult.
                val delegateName = payload.workerParams.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                val log = WorkLogger.get()
                if (delegateName == null || delegateName.isEmpty()) {
                    log.error(ConstraintTracking.TAG, "No worker to delegate to.")
                    payload.future.set(FailureResult())
                    return
                }
                // WorkerProvider builds the delegate from the app context, the class name and the
                // worker parameters.
                val delegate = WorkerProvider.create(payload.appContext, delegateName, payload.workerParameters)
                // The delegate is stored before the null check, so delegate may hold null after this job
                // fails.
                payload.delegate = delegate
                if (delegate == null) {
                    log.debug(ConstraintTracking.TAG, "No worker to delegate to.")
                    payload.future.set(FailureResult())
                    return
                }
                val workManagerImpl = WorkRuntime.getInstance(payload.appContext)
                // The work spec is looked up by the id as a string. If no spec is found, the job
                // ends with a FailureResult.
                val workSpec = workManagerImpl.database.workSpecDao().getWorkSpec(payload.workerParams.id.toString())
                if (workSpec == null) {
                    payload.future.set(FailureResult())
                    return
                }
                // The tracker gets this worker as its payload and exactly one work spec.
                // Constraints are then checked for the same id, and an unmet check ends the job
                // with a RetryResult.
                val tracker = ConstraintsTracker(workManagerImpl.trackers, payload)
                tracker.replace(Utils.singletonList(workSpec))
                if (!tracker.areAllConstraintsMet(payload.workerParams.id.toString())) {
                    log.debug(ConstraintTracking.TAG, "Constraints not met for delegate " + delegateName + ". Requesting retry.")
                    payload.future.set(RetryResult())
                    return
                }
                log.debug(ConstraintTracking.TAG, "Constraints met for delegate " + delegateName)
                try {
                    // startWork runs only after the constraints check passes.
                    val future = delegate.startWork()
                    // The result of the delegate is handled by job 16 of ListenerTask on executor
                    // payload.workerParams.backgroundExecutor.
                    future.addListener(ListenerTask(16, payload, future), payload.workerParams.backgroundExecutor)
                } catch (th: Throwable) {
                    val tag = ConstraintTracking.TAG
                    val message = Strings.join("Delegated worker ", delegateName, " threw exception in startWork.")
                    // The stack trace is logged only when the logger's minimum level is at or
                    // below DEBUG.
                    if (log.minLevel <= Log.DEBUG) {
                        Log.d(tag, message, th)
                    }
                    // The check of constraintsUnmet and the write to future both happen under the lock, so the result is
                    // set as retry or failure consistently with constraintsUnmet. A delegate that throws in
                    // startWork therefore ends as a retry only when constraintsUnmet is set.
                    synchronized(payload.lock) {
                        if (!payload.constraintsUnmet) {
                            payload.future.set(FailureResult())
                        } else {
                            log.debug(tag, "Constraints were unmet, Retrying.")
                            payload.future.set(RetryResult())
                        }
                    }
                }
            }
            // Invokes the J0_2 payload.
            12 -> (payload as J0_2).invoke()
            // Invokes the J0_2 payload, the same as job 12.
            13 -> (payload as J0_2).invoke()
            // Job 22 posts this job to the UI thread with an OnSurfaceStoppedTask payload when it
            // runs elsewhere.
            14 -> (payload as OnSurfaceStoppedTask).invoke()
            15 -> {
                payload as ScreenCaptureListener
                // Creates the a0_2 instance only when none is set, so repeated runs reuse one
                // instance.
                if (a0_2.instance == null) {
                    a0_2.instance = a0_2()
                }
                val getUserMediaImpl = payload.getUserMediaImpl
                val reactContext = getUserMediaImpl.reactContext
                val currentActivity = reactContext.currentActivity
                val metrics = DisplayMetrics()
                (currentActivity!!.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
                // The capture controller gets the display's pixel width and height from the
                // metrics, together with the stored screen capture data.
                val videoCaptureController = ScreenCaptureController(reactContext.currentActivity, metrics.widthPixels, metrics.heightPixels, getUserMediaImpl.screenCaptureData)
                val track = getUserMediaImpl.createScreenTrack(videoCaptureController)
                if (track == null) {
                    // With no track, the pending display media promise is rejected. Otherwise a
                    // stream is created from the single track, with a CallbackDispatcher in mode
                    // 13 as its callback.
                    getUserMediaImpl.displayMediaPromise.reject(RuntimeException("ScreenTrack is null."))
                } else {
                    getUserMediaImpl.createStream(arrayOf(track), CallbackDispatcher(getUserMediaImpl, 13))
                }
                // screenCaptureData and displayMediaPromise are cleared after both outcomes, so a later request cannot see the ones
                // used here.
                getUserMediaImpl.screenCaptureData = null
                getUserMediaImpl.displayMediaPromise = null
            }
            16 -> {
                payload as PeerConnectionObserver
                // The event map carries only the peer connection's id under "pcId".
                val event = Arguments.createMap()
                event.putInt("pcId", payload.id)
                payload.webRTCModule.sendEvent("peerConnectionOnRenegotiationNeeded", event)
            }
            17 -> {
                payload as PendingRunner
                // A null pending runnable does nothing. In either case pending is cleared
                // afterwards, so the same runnable is never run twice by this job.
                payload.pending?.run()
                payload.pending = null
            }
            // Hands the payload to the static StartupReporter.report.
            18 -> StartupReporter.report(payload as StartupReporter)
            // Starts the intent's activity from the Notifee context.
            19 -> Notifee.getContext().startActivity(payload as Intent)
            20 -> {
                payload as PendingQuery
                val queryExecutor = payload.holder as Holder
                (queryExecutor.first as Database).assertNotMainThread()
                val statement = (queryExecutor.fourth as QueryStatement).acquire()
                // setTransactionSuccessful is reached only when execute returns. A throwing
                // statement therefore ends the transaction without that mark, and the finally
                // block still returns the statement to its owner.
                queryExecutor.first.beginTransaction()
                try {
                    statement.execute()
                    queryExecutor.first.setTransactionSuccessful()
                } finally {
                    queryExecutor.first.endTransaction()
                    queryExecutor.fourth.release(statement)
                }
            }
            21 -> {
                payload as FontMetadataLoader
                // Nothing to do once the loader has no callback any more.
                synchronized(payload.lock) {
                    if (payload.callback == null) {
                        return
                    }
                }
                try {
                    // A FontsContract result code other than RESULT_CODE_OK throws. The outer
                    // catch turns that exception into an onFailed call, so callers never see it
                    // thrown.
                    val result = payload.retrieveFontInfo()
                    val resultCode = result.resultCode
                    if (resultCode == FontsContract.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                        synchronized(payload.lock) {}
                    }
                    if (resultCode != FontsContract.Columns.RESULT_CODE_OK) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Each Trace.beginSection has a matching endSection in a finally block, so
                    // sections stay balanced even when typeface creation or file mapping throws.
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    val repository = try {
                        Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            Fonts.impl.createFromFontInfo(payload.context, arrayOf(result), Typeface.NORMAL)
                        } finally {
                            Trace.endSection()
                        }
                        val buffer = EmojiLoader.mapFile(payload.context, result.uri)
                        // A missing mapped buffer or typeface throws, which reaches onFailed
                        // through the outer catch.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            Repository(typeface, Utils.readMetadata(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock, so a callback cleared since the
                    // first check is skipped. cleanUp runs after both the loaded and the failed
                    // outcome.
                    synchronized(payload.lock) {
                        payload.callback?.onLoaded(repository)
                    }
                    payload.cleanUp()
                } catch (th: Throwable) {
                    synchronized(payload.lock) {
                        payload.callback?.onFailed(th)
                    }
                    payload.cleanUp()
                }
            }
            22 -> {
                payload as SurfaceMounter
                val surfaceId = payload.surfaceId
                // With view recycling enabled, the view managers are copied under the registry
                // lock. The stop task then runs at once on the UI thread, or is posted there as
                // job 14 with that task as payload.
                if (FeatureFlags.provider.enableViewRecycling()) {
                    val registry = payload.viewManagerRegistry
                    val viewManagers = synchronized(registry) {
                        ArrayList(registry.viewManagers.values)
                    }
                    val runnableTask = OnSurfaceStoppedTask(surfaceId, viewManagers)
                    if (UiThreadUtil.isOnUiThread()) {
                        runnableTask.invoke()
                    } else {
                        UiThreadUtil.runOnUiThread(TaskRunner(runnableTask, 14))
                    }
                }
                // A fresh map records every stopped tag with this mounter before each view state
                // is deleted. After that, the surface's fields are cleared.
                payload.erasedTags = SparseMap(0)
                for (entry in payload.tagToViewState.entries) {
                    payload.erasedTags.put(entry.key, payload)
                    SurfaceMounter.onViewStateDeleted(entry.value)
                }
                payload.tagToViewState = null
                payload.rootViewManager = null
                payload.jsResponderHandler = null
                payload.mountItemExecutor = null
                payload.themedContext = null
                payload.onViewAttachItems.clear()
                ReactLog.log("h", "Surface [" + surfaceId + "] was stopped on SurfaceMountingManager.")
            }
            23 -> {
                payload as PointerHost
                // lastHoverEvent!! throws when no hover event is stored. The stored event must be
                // ACTION_HOVER_EXIT, or the job throws instead of sending it.
                payload.hoverExitPending = false
                val hoverEvent = payload.lastHoverEvent!!
                if (hoverEvent.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                payload.sendMotionEvent(hoverEvent)
            }
            24 -> {
                payload as ComposeHost
                // Layout runs before the semantics check, each in its own trace section.
                // semanticsCheckPending is cleared only after both return, so a throw leaves it
                // set.
                Trace.beginSection("measureAndLayout")
                try {
                    payload.layoutDelegate.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    payload.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                payload.semanticsCheckPending = false
            }
            25 -> {
                payload as CountdownTask
                // A cancelled countdown returns without decrementing. Starting from remaining 2,
                // one run leaves 1 and returns. The next run reaches 0 and calls complete(). A run
                // from 0 reaches -1 and stores an IllegalStateException as the failure.
                synchronized(payload.lock) {
                    if (payload.cancelled) return
                    payload.remaining--
                    if (payload.remaining > 0) {
                        return
                    }
                    if (payload.remaining < 0) {
                        synchronized(payload.lock) {
                            payload.failure = IllegalStateException()
                        }
                        return
                    }
                    payload.complete()
                }
            }
            26 -> {
                payload as HostFragment
                // The saved state is restored into the child manager and then cleared, so the same
                // saved state is not restored again.
                payload.childManager.stateStore.restoreState(payload.savedState)
                payload.savedState = null
            }
            27 -> RNGoogleSigninModule.e(payload as RNGoogleSigninModule)
            28 -> {
                payload as Refresher
                payload.refresh()
            }
            else -> {
                // Reached for every taskId without its own branch. A null payload does nothing.
                // Otherwise the payload must be an OverlayView, whose container is brought to the
                // front.
                val overlay = payload as Overlay?
                if (overlay != null) {
                    (overlay as OverlayView).getContainer().bringToFront()
                }
            }
        }
    }
}
