/*
 * Records a side sheet's target state and posts one task to the main looper; while settlingPosted
 * stays true, further calls only replace the target.
 */
package sheets

import android.os.Handler
import android.os.Looper
import app.task.TaskRunner
import com.google.android.material.sidesheet.SideSheetBehavior

class SettlingTracker(@JvmField val behavior: SideSheetBehavior<*>) {
    @JvmField var targetState = 0
    @JvmField var settlingPosted = false

    fun continueSettlingToState(state: Int) {
        targetState = state
        if (settlingPosted) return
        Handler(Looper.getMainLooper()).post(TaskRunner(this, 2))
        settlingPosted = true
    }
}
