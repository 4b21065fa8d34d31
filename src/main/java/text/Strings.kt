/*
 * Concatenates the given strings in order with no separator.
 */
package text

class Strings {
    companion object {
        @JvmStatic fun join(vararg parts: String) = parts.joinToString("")
    }
}
