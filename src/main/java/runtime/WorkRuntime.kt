/*
 * An in-memory work runtime: WorkSpecs by id with a lookup, and constraint names mapped to a met
 * flag, shared through one instance created lazily under a lock.
 */
package runtime

import android.content.Context

class WorkSpec(@JvmField val id: String, @JvmField val constraints: Set<String>)

class WorkDatabase {
    @JvmField val workSpecs = HashMap<String, WorkSpec>()

    fun workSpecDao() = this

    fun getWorkSpec(id: String) = workSpecs[id]
}

class WorkRuntime {
    @JvmField val database = WorkDatabase()
    @JvmField val trackers = HashMap<String, Boolean>()

    companion object {
        private var instance: WorkRuntime? = null

        @JvmStatic @Synchronized fun getInstance(context: Context) = instance ?: WorkRuntime().also { instance = it }
    }
}
