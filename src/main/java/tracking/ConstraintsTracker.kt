/*
 * Judges work specs against a map of constraint name to met flag; replace swaps in the whole list
 * and reports all unmet spec ids in one callback, or none if all are met.
 */
package tracking

import runtime.WorkSpec

interface ConstraintsCallback {
    fun onConstraintsNotMet(workSpecIds: List<String>)
}

class ConstraintsTracker(private val trackers: Map<String, Boolean>, private val callback: ConstraintsCallback) {
    private var workSpecs = listOf<WorkSpec>()

    fun replace(workSpecs: List<WorkSpec>) {
        this.workSpecs = workSpecs
        val unmet = workSpecs.filterNot(::isMet).map { it.id }
        if (unmet.isNotEmpty()) callback.onConstraintsNotMet(unmet)
    }

    fun areAllConstraintsMet(id: String) = workSpecs.filter { it.id == id }.all(::isMet)

    /**
     * A constraint absent from the map counts as unmet, while a spec with no constraints is met.
     */
    private fun isMet(workSpec: WorkSpec) = workSpec.constraints.all { trackers[it] == true }
}

class TraceNames {
    companion object {
        @JvmStatic fun sectionName(name: String) = name.take(127)
    }
}
