// Stand-in for React Native's uimanager (com.facebook.react.uimanager): its tasks and view managers.
package com.facebook.react.uimanager

import android.view.View

class J0_2(private val runnable: Runnable) {
    fun invoke() = runnable.run()
}

class OnSurfaceStoppedTask(private val surfaceId: Int, private val viewManagers: List<Any?>) {
    fun invoke() {
        for (viewManager in viewManagers) (viewManager as ViewManager).onSurfaceStopped(surfaceId)
    }
}

open class ViewManager {
    @JvmField val recycledViews = HashMap<Int, MutableList<View>>()

    fun onSurfaceStopped(surfaceId: Int) { recycledViews.remove(surfaceId) }
}

class ViewManagerRegistry(@JvmField val viewManagers: Map<String, ViewManager>)
