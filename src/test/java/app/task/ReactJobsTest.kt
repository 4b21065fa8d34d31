/*
 * Robolectric tests for TaskRunner jobs whose payloads come from React Native, WebRTC, sign-in and
 * the timing classes. job builds a runner from a payload and id and runs it synchronously;
 * RecordingPromise keeps the value or error so tests can read how a promise was settled.
 */
package app.task

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.facebook.react.bridge.*
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.uimanager.*
import com.oney.WebRTCModule.*
import com.reactnativegooglesignin.RNGoogleSigninModule
import flags.*
import frames.FrameChoreographer
import java.time.Duration
import java.util.concurrent.TimeUnit
import mounting.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import timing.*

fun job(payload: Any?, id: Int) = TaskRunner(payload, id).run()

class RecordingPromise : Promise {
    var resolved: Any? = null
    var rejected: Throwable? = null
    override fun resolve(value: Any?) { resolved = value }
    override fun reject(error: Throwable) { rejected = error }
}

@RunWith(RobolectricTestRunner::class)
class ReactJobsTest {
    /**
     * Idling 100 ms of looper time lets a posted Choreographer frame callback fire.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test fun job1StartsAQueueLooperThatJob0Quits() {
        val future = SimpleSettableFuture<Looper>()
        // Job 1 runs on its own thread and should publish that thread's looper through the future;
        // job 0 should then quit it so the thread ends.
        val thread = Thread(TaskRunner(future, 1)).apply { start() }
        val looper = future.get(5, TimeUnit.SECONDS)
        job(MessageQueueThreadImpl(looper), 0)
        thread.join(5000)
        assertFalse(thread.isAlive)
    }

    @Test fun job10InvokesTheCallbackWithTrue() {
        var received: List<Any?>? = null
        job(object : Callback { override fun invoke(vararg args: Any?) { received = args.toList() } }, 10)
        // Job 10 is expected to invoke the callback with a single true.
        assertEquals(listOf(true), received)
    }

    @Test fun jobs12And13InvokeTheTask() {
        var runs = 0
        job(J0_2 { runs++ }, 12)
        job(J0_2 { runs++ }, 13)
        // Each id should run its task once, so two runs in all.
        assertEquals(2, runs)
    }

    @Test fun job14DropsTheStoppedSurfacesViews() {
        val manager = ViewManager().apply { recycledViews[3] = mutableListOf() }
        job(OnSurfaceStoppedTask(3, listOf(manager)), 14)
        // Surface 3 held the only recycled-view entry, so an empty map means the job removed it.
        assertTrue(manager.recycledViews.isEmpty())
    }

    private fun capture(permission: Intent?): Pair<GetUserMediaImpl, RecordingPromise> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val promise = RecordingPromise()
        val module = GetUserMediaImpl().apply { reactContext = ReactContext().apply { currentActivity = activity }; screenCaptureData = permission; displayMediaPromise = promise }
        TaskRunner(ScreenCaptureListener(module), activity).run()
        // The promise field is expected to be cleared whether the capture resolves or rejects.
        assertNull(module.displayMediaPromise)
        return module to promise
    }

    @Test fun job15StartsAScreenCaptureStream() {
        val (module, promise) = capture(Intent())
        // The resolved map holds only the id of the one stream the module now keeps.
        assertEquals(mapOf("streamId" to module.streams.keys.single()), promise.resolved)
        assertNotNull(a0_2.instance)
    }

    @Test fun job15WithoutPermissionDataRejects() {
        val (_, promise) = capture(null)
        // With null permission data no screen track is made, so the promise is rejected with this
        // message.
        assertEquals("ScreenTrack is null.", promise.rejected!!.message)
    }

    @Test fun job16EmitsRenegotiationNeeded() {
        val module = WebRTCModule()
        job(PeerConnectionObserver(7, module), 16)
        // Exactly one event is expected, carrying the peer connection id 7.
        assertEquals(listOf("peerConnectionOnRenegotiationNeeded" to mapOf("pcId" to 7)), module.sentEvents)
    }

    @Test fun job22StopsTheSurface() {
        val manager = ViewManager().apply { recycledViews[3] = mutableListOf() }
        FeatureFlags.provider = FeatureFlagProvider(true)
        val mounter = SurfaceMounter(3, ViewManagerRegistry(mapOf("View" to manager)))
        val state = ViewState(5, View(RuntimeEnvironment.getApplication()))
        mounter.tagToViewState[5] = state
        job(mounter, 22)
        assertTrue(manager.recycledViews.isEmpty())
        assertNull(state.view)
        // Stopping should empty the recycled views, drop the view reference and log the surface id
        // under tag "h".
        assertTrue(ShadowLog.getLogsForTag("h").single().msg.contains("Surface [3] was stopped"))
    }

    @Test fun job27RejectsSignIn() {
        val promise = RecordingPromise()
        val module = RNGoogleSigninModule().apply { this.promise = promise }
        job(module, 27)
        assertNotNull(promise.rejected)
        assertNull(module.promise)
    }

    @Test fun job6CancelsTheTimersFrameCallback() {
        val timers = TimerManager()
        job(timers, 6)
        var ran = false
        timers.timers.add(Runnable { ran = true })
        // Job 6 cancelled the callback, so this frame leaves the queued timer unrun.
        timers.frameCallback.doFrame(0)
        assertFalse(ran)
    }

    @Test fun job7PostsTheTimersFrameCallback() {
        FrameChoreographer.initialize()
        val timers = TimerManager()
        var ran = false
        timers.timers.add(Runnable { ran = true })
        // Job 7 posts the timer manager's frame callback, which drains the queue on the next
        // frame.
        job(CallbackPoster(timers), 7)
        idle()
        assertTrue(ran)
    }

    @Test(expected = IllegalStateException::class) fun job7WithoutChoreographerThrows() {
        // With no choreographer instance, job 7 is expected to throw IllegalStateException.
        FrameChoreographer.instance = null
        job(CallbackPoster(TimerManager()), 7)
    }

    @Test fun job8PostsTheHostsFrameCallback() {
        FrameChoreographer.initialize()
        var frames = 0
        job(CallbackPoster(FrameCallbackHost { frames++ }), 8)
        idle()
        // One idle period should deliver exactly one frame to the host's callback.
        assertEquals(1, frames)
    }
}
