// Stand-in for Material Components' SideSheetBehavior (com.google.android.material.sidesheet).
package com.google.android.material.sidesheet

import android.view.View
import androidx.customview.widget.ViewDragHelper

class SideSheetBehavior<V : View> {
    @JvmField var state = 0
    @JvmField var viewDragHelper: ViewDragHelper? = null

    /**
     * Only stores the state; Material's version also notifies its callbacks.
     */
    fun setStateInternal(state: Int) { this.state = state }
}
