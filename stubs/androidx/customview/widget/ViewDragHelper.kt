// Stand-in for androidx.customview's ViewDragHelper: settles a view to a left position, one pixel a step.
package androidx.customview.widget

import android.view.View

class ViewDragHelper(private val view: View, private val finalLeft: Int) {
    /**
     * Unlike the library's scroller-based continueSettling(boolean), this moves one pixel per
     * call.
     */
    fun continueSettling(): Boolean {
        view.offsetLeftAndRight(Integer.signum(finalLeft - view.left))
        return view.left != finalLeft
    }
}
