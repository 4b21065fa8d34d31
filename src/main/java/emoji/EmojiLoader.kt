/*
 * Maps the file behind a content URI read-only into a ByteBuffer, or gives null on an IOException;
 * closing the channel afterwards leaves the mapping usable.
 */
package emoji

import android.content.Context
import android.net.Uri
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

class EmojiLoader {
    companion object {
        @JvmStatic fun mapFile(context: Context, uri: Uri): ByteBuffer? = try {
            (context.contentResolver.openInputStream(uri) as FileInputStream).channel.use {
                it.map(FileChannel.MapMode.READ_ONLY, 0, it.size())
            }
        } catch (e: IOException) {
            null
        }
    }
}
