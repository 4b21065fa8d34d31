/*
 * Writes a message at debug level under the given tag.
 */
package logging

import android.util.Log

class ReactLog {
    companion object {
        @JvmStatic fun log(tag: String, message: String) { Log.d(tag, message) }
    }
}
