/*
 * FontInfo pairs a URI with a FontsContract result code: the loader reports OK when the URI's file
 * path is readable and FONT_NOT_FOUND otherwise. cleanUp clears the callback while holding the
 * loader's lock.
 */
package loading

import android.content.Context
import android.net.Uri
import android.provider.FontsContract
import java.io.File
import shared.Repository

class FontInfo(@JvmField val uri: Uri, @JvmField val resultCode: Int)

interface LoaderCallback {
    fun onLoaded(repository: Repository)
    fun onFailed(error: Throwable)
}

class FontMetadataLoader(@JvmField val context: Context, private val fontUri: Uri, @JvmField var callback: LoaderCallback?) {
    @JvmField val lock = Any()

    fun retrieveFontInfo() = FontInfo(fontUri, if (File(fontUri.path).canRead()) FontsContract.Columns.RESULT_CODE_OK else FontsContract.Columns.RESULT_CODE_FONT_NOT_FOUND)

    fun cleanUp() {
        synchronized(lock) { callback = null }
    }
}
