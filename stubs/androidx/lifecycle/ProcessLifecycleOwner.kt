// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process) and LifecycleRegistry (lifecycle-runtime).
package androidx.lifecycle

class ProcessLifecycleOwner {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField var c = true
    @JvmField var d = true
    @JvmField val f = LifecycleRegistry()
}

class LifecycleRegistry {
    @JvmField var currentState = Lifecycle.State.INITIALIZED

    fun handleLifecycleEvent(event: Lifecycle.Event) { currentState = event.targetState }
}
