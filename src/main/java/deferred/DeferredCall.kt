/*
 * Holds a Runnable and runs it on the calling thread when executed.
 */
package deferred

class DeferredCall(private val runnable: Runnable) {
    fun execute() = runnable.run()
}
