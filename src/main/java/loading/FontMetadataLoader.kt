package loading

import android.content.Context
import android.net.Uri
import java.io.File
import shared.Repository

class FontInfo(@JvmField val uri: Uri, @JvmField val resultCode: Int)

interface LoaderCallback {
    fun onLoaded(repository: Repository)
    fun onFailed(error: Throwable)
}

class FontMetadataLoader(@JvmField val context: Context, private val fontUri: Uri, @JvmField var callback: LoaderCallback?) {
    @JvmField val lock = Any()

    fun retrieveFontInfo() = FontInfo(fontUri, if (File(fontUri.path).canRead()) 0 else 1)

    fun cleanUp() {
        synchronized(lock) { callback = null }
    }
}
