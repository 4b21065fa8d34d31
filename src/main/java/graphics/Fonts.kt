/*
 * Builds a typeface from the first font result with an OK code, loaded from its URI's file path in
 * the given style; no OK result gives null.
 */
package graphics

import android.content.Context
import android.graphics.Typeface
import android.provider.FontsContract
import loading.FontInfo

class Fonts {
    fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? {
        val font = fonts.firstOrNull { it.resultCode == FontsContract.Columns.RESULT_CODE_OK } ?: return null
        return Typeface.create(Typeface.createFromFile(font.uri.path), style)
    }

    companion object {
        @JvmField val impl = Fonts()
    }
}
