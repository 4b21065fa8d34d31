/*
 * Lays out a FrameLayout again at its current size and reports content-description changes to
 * accessibility; PointerHost replays a motion event through hover dispatch.
 */
package compose

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout

class ComposeHost(context: Context) : FrameLayout(context) {
    @JvmField val layoutDelegate = LayoutDelegate(this)
    @JvmField var semanticsCheckPending = false
    private var checkedDescription: CharSequence? = null

    fun checkForSemanticsChanges() {
        // Compares with the last description checked, so one change sends one content-changed
        // event and a repeat check sends none.
        if (contentDescription != checkedDescription) {
            checkedDescription = contentDescription
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }
}

class LayoutDelegate(private val host: View) {
    fun measureAndLayout(sendPointerUpdate: Boolean) {
        if (!host.isLayoutRequested) return
        // EXACTLY specs of the current width and height keep the host at its size, e.g. 100 by 50,
        // while its children are measured against it.
        host.measure(MeasureSpec.makeMeasureSpec(host.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(host.height, MeasureSpec.EXACTLY))
        host.layout(host.left, host.top, host.right, host.bottom)
    }
}

class PointerHost(context: Context) : View(context) {
    @JvmField var hoverExitPending = false
    @JvmField var lastHoverEvent: MotionEvent? = null

    fun sendMotionEvent(event: MotionEvent) = dispatchHoverEvent(event)
}
