/*
 * An overlay that exposes its container view, and a helper that requests a view's layout.
 */
package overlays

import android.view.View

interface Overlay

class OverlayView(private val container: View) : Overlay {
    fun getContainer() = container
}

class Refresher(private val view: View) {
    fun refresh() = view.requestLayout()
}
