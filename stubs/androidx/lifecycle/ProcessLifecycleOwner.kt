// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process) and LifecycleRegistry (lifecycle-runtime).
package androidx.lifecycle

class ProcessLifecycleOwner {
    @JvmField var startedCounter = 0
    @JvmField var resumedCounter = 0
    @JvmField var pauseSent = true
    @JvmField var stopSent = true
    @JvmField val registry = LifecycleRegistry()
}

class LifecycleRegistry {
    @JvmField var currentState = Lifecycle.State.INITIALIZED

    /**
     * Only sets the state; the library's LifecycleRegistry also notifies observers.
     */
    fun handleLifecycleEvent(event: Lifecycle.Event) { currentState = event.targetState }
}
