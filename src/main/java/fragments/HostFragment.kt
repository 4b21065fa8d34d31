/*
 * A fragment's saved bundle and its child manager's state store; restoreState replaces every
 * stored state with the saved bundle's entries, and a null bundle leaves the store empty.
 */
package fragments

import android.os.Bundle

class HostFragment {
    @JvmField var savedState: Bundle? = null
    @JvmField val childManager = FragmentManager()
}

class FragmentManager { @JvmField val stateStore = FragmentStore() }

class FragmentStore {
    @JvmField val states = HashMap<String, Bundle?>()

    fun restoreState(saved: Bundle?) {
        states.clear()
        saved?.keySet()?.forEach { states[it] = saved.getBundle(it) }
    }
}
