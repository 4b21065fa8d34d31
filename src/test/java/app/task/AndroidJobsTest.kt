/*
 * Robolectric tests that run TaskRunner jobs by id on small payloads and check each job's visible
 * effect. job runs the runner at once on the test thread, which is the main looper's thread, so
 * posted work runs only when a test idles the looper. The work helper gives
 * ConstraintTrackingWorker an inline executor, so its future is settled when startWork returns.
 */
package app.task

import activity.*
import android.app.Activity
import android.content.*
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.*
import android.view.*
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.*
import androidx.work.*
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.notifee.core.Notifee
import com.google.android.material.sidesheet.SideSheetBehavior
import common.*
import compose.*
import database.Database
import deferred.DeferredCall
import fragments.HostFragment
import futures.SettableFuture
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import java.util.ArrayDeque
import java.util.UUID
import loading.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import overlays.*
import queries.PendingQuery
import runtime.*
import shared.*
import sheets.SettlingTracker
import sync.CountdownTask
import work.*

class DoneWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    override fun startWork() = SettableFuture<Any?>().apply { set("done") }
}

class ThrowingWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    override fun startWork(): SettableFuture<Any?> = error("broken")
}

@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * WorkRuntime is a process-wide singleton; clearing its specs and trackers for each test
     * instance keeps earlier tests' entries out.
     */
    private val runtime = WorkRuntime.getInstance(context).apply { database.workSpecs.clear(); trackers.clear() }

    private fun laidOut(view: View) = view.apply { measure(0, 0); layout(0, 0, 100, 50) }

    @Test fun job2SettlesTheSheetStepByStep() {
        val sheet = laidOut(View(context))
        // The helper moves the sheet's left edge toward 3 one pixel per call, so from left 0 it
        // takes three settling steps.
        val behavior = SideSheetBehavior<View>().apply { state = 2; viewDragHelper = ViewDragHelper(sheet, 3) }
        SettlingTracker(behavior).continueSettlingToState(5)
        // The settling task is posted, so it runs only when the paused main looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, sheet.left)
        assertEquals(5, behavior.state)
    }

    @Test fun job3RunsTheDeferredCall() {
        var ran = false
        job(DeferredCall { ran = true }, 3)
        assertTrue(ran)
    }

    @Test fun job4StoresTheJoinedDeque() {
        val preferences = context.getSharedPreferences("jobs", 0)
        // Holder slots are preferences, key, separator and deque; the expected value has a
        // separator after each entry, so a and b give "a;b;".
        job(Holder(preferences, "entries", ";", ArrayDeque(listOf("a", "b"))), 4)
        assertEquals("a;b;", preferences.getString("entries", null))
    }

    @Test fun job5FinishesTheIntentsResult() {
        val request = IntentRequest(Intent("event"))
        job(request, 5)
        assertTrue(request.result.isDone)
    }

    @Test fun job9PausesAndStopsTheProcess() {
        val owner = ProcessLifecycleOwner()
        job(owner, 9)
        // ON_STOP's target state is CREATED, so CREATED shows the job reached the stop event.
        assertEquals(Lifecycle.State.CREATED, owner.registry.currentState)
    }

    @Test fun job17RunsThePendingRunnable() {
        var ran = false
        val runner = PendingRunner().apply { pending = Runnable { ran = true } }
        job(runner, 17)
        assertTrue(ran && runner.pending == null)
    }

    @Test fun job18ReportsTheStartupTime() {
        val reporter = StartupReporter(SystemClock.uptimeMillis())
        // Robolectric's uptime clock moves only with the paused looper, so idling 42 ms makes the
        // elapsed time exactly 42.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(42))
        job(reporter, 18)
        assertEquals("Started in 42 ms", ShadowLog.getLogsForTag("StartupReporter").single().msg)
    }

    @Test fun job19StartsTheActivityFromNotifeesContext() {
        // Notifee keeps its context in a lateinit field, which throws if read before this call.
        Notifee.initialize(context)
        val intent = Intent(context, Activity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        job(intent, 19)
        assertEquals(intent, shadowOf(context).nextStartedActivity)
    }

    @Test fun job20ExecutesTheQueryInATransaction() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE t (v INTEGER)")
        db.execSQL("INSERT INTO t VALUES (1), (2), (3)")
        val database = Database(db)
        // Holder has the database first and the statement fourth; deleting v > 1 from rows 1, 2
        // and 3 should leave a count of 1.
        val query = PendingQuery(Holder(database, null, null, QueryStatement(database, "DELETE FROM t WHERE v > 1")))
        // Runs the job on a fresh thread, away from the main looper's thread that
        // assertNotMainThread rejects, and joins before counting.
        Thread { job(query, 20) }.apply { start(); join() }
        db.rawQuery("SELECT COUNT(*) FROM t", null).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
        db.close()
    }

    private class Loaded : LoaderCallback {
        var repository: Repository? = null
        var error: Throwable? = null
        override fun onLoaded(repository: Repository) { this.repository = repository }
        override fun onFailed(error: Throwable) { this.error = error }
    }

    private fun loadFont(file: File): Loaded {
        val loaded = Loaded()
        val loader = FontMetadataLoader(context, Uri.fromFile(file), loaded)
        job(loader, 21)
        assertNull(loader.callback)
        return loaded
    }

    @Test fun job21LoadsTheFontsMetadata() {
        // One 'meta' table of 4 bytes at offset 28.
        val font = ByteBuffer.allocate(32).putShort(4, 1).putInt(12, 0x6D657461).putInt(20, 28).putInt(24, 4).putInt(28, 42)
        val file = File.createTempFile("emoji", ".ttf").apply { writeBytes(font.array()) }
        assertEquals(42, loadFont(file).repository!!.metadata.getInt(0))
    }

    @Test fun job21WithAnUnreadableFontFails() {
        // The missing path fails canRead, so the result code is FONT_NOT_FOUND and the message
        // carries that code in parentheses.
        assertEquals("fetchFonts result is not OK. (1)", loadFont(File("/no/such/font.ttf")).error!!.message)
    }

    @Test fun job23SendsThePendingHoverExit() {
        var action = -1
        val host = PointerHost(context).apply { setOnHoverListener { _, e -> action = e.actionMasked; true } }
        host.lastHoverEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_EXIT, 0f, 0f, 0)
        job(host, 23)
        assertEquals(MotionEvent.ACTION_HOVER_EXIT, action)
    }

    @Test fun job24LaysOutAndChecksSemantics() {
        val events = ArrayList<Int>()
        val host = laidOut(ComposeHost(context)) as ComposeHost
        // Adding a child requests layout on the host, which LayoutDelegate needs before it does
        // anything.
        val child = View(context).also { host.addView(it) }
        // The delegate records event types instead of sending them, so exactly one content-changed
        // event is expected.
        host.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) { events.add(eventType) }
        }
        host.contentDescription = "Changed"
        job(host, 24)
        assertEquals(100, child.width)
        assertEquals(listOf(android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED), events)
    }

    @Test fun job25CountsDownAndFailsBelowZero() {
        // Starting from 1, the first run reaches 0 and completes the task; the second would go
        // below 0 and is expected to store an IllegalStateException rather than throw.
        val task = CountdownTask(1)
        job(task, 25)
        assertTrue(task.isDone)
        job(task, 25)
        assertTrue(task.failure is IllegalStateException)
    }

    @Test fun job26RestoresTheChildStateOnce() {
        val fragment = HostFragment().apply { savedState = Bundle().apply { putBundle("child", Bundle()) } }
        job(fragment, 26)
        assertEquals(setOf("child"), fragment.childManager.stateStore.states.keys)
    }

    @Test fun job28RequestsALayout() {
        val view = laidOut(View(context))
        job(Refresher(view), 28)
        assertTrue(view.isLayoutRequested)
    }

    @Test fun otherIdsBringTheOverlayToTheFront() {
        val parent = FrameLayout(context)
        // The container is added first, then a sibling, so it starts at index 0; an id with no
        // case of its own should move it to the end.
        val container = View(context).also { parent.addView(it); parent.addView(View(context)) }
        job(OverlayView(container), 99)
        assertEquals(container, parent.getChildAt(1))
    }

    /**
     * Registers a spec unless constraints is null and passes the delegate class name unless
     * delegate is null, then returns the worker's settled value.
     */
    private fun work(delegate: String?, constraints: Set<String>? = emptySet()): Any? {
        val id = UUID.randomUUID()
        if (constraints != null) runtime.database.workSpecs[id.toString()] = WorkSpec(id.toString(), constraints)
        val input = Data(if (delegate == null) mapOf() else mapOf(ConstraintTrackingWorker::class.java.name + ".ARGUMENT_CLASS_NAME" to delegate))
        return ConstraintTrackingWorker(context, WorkerParameters(id, input, { it.run() })).startWork().value
    }

    @Test fun job11RunsTheDelegateAndTakesItsResult() {
        assertEquals("done", work(DoneWorker::class.java.name))
    }

    @Test fun job11FailsOrRetriesWhenItCannotRunTheDelegate() {
        assertTrue(work(null) is FailureResult)
        assertTrue(work("app.task.NoSuchWorker") is FailureResult)
        assertTrue(work(DoneWorker::class.java.name, null) is FailureResult)
        assertTrue(work(ThrowingWorker::class.java.name) is FailureResult)
        // A missing name, an unknown class, a missing spec and a throwing delegate each give
        // FailureResult; an unmet "charging" constraint gives RetryResult, since the cleared
        // tracker map lacks it.
        assertTrue(work(DoneWorker::class.java.name, setOf("charging")) is RetryResult)
    }
}
