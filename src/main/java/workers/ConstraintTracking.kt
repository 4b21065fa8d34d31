/*
 * Holds a single log tag constant.
 */
package workers

class ConstraintTracking {
    companion object {
        const val TAG = "ConstraintTrkngWrkr"
    }
}
