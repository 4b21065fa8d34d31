/*
 * An int-keyed SparseArray of Any values with a given initial capacity.
 */
package collection

import android.util.SparseArray

class SparseMap(initialCapacity: Int) : SparseArray<Any>(initialCapacity)
