// Stand-in for Material Components' SideSheetBehavior (com.google.android.material.sidesheet).
package com.google.android.material.sidesheet

import android.view.View
import androidx.customview.widget.ViewDragHelper

class SideSheetBehavior<V : View> {
    @JvmField var h = 0
    @JvmField var i: ViewDragHelper? = null

    fun s(state: Int) { h = state }
}
