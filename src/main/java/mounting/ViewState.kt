/*
 * Pairs a React tag with its view, which can be cleared to null.
 */
package mounting

import android.view.View

class ViewState(@JvmField val reactTag: Int, @JvmField var view: View?)
