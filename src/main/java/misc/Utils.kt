/*
 * Locates the 'meta' table in an OpenType font buffer and returns it as a slice; also wraps one
 * item in a list.
 */
package misc

import java.io.IOException
import java.nio.ByteBuffer

class Utils {
    companion object {
        private const val META_TAG = 0x6D657461 // 'meta'

        @JvmStatic fun <T> singletonList(item: T): List<T> = listOf(item)

        @JvmStatic fun readMetadata(buffer: ByteBuffer): ByteBuffer {
            val tableCount = buffer.getShort(4).toInt() and 0xFFFF
            for (i in 0 until tableCount) {
                // Records follow the 12-byte header, 16 bytes each: tag, checksum, offset, length;
                // e.g. offset 28 and length 4 give a slice of bytes 28 to 31.
                val record = 12 + 16 * i
                if (buffer.getInt(record) == META_TAG) {
                    val offset = buffer.getInt(record + 8)
                    val table = buffer.duplicate()
                    table.limit(offset + buffer.getInt(record + 12))
                    table.position(offset)
                    return table.slice()
                }
            }
            throw IOException("Cannot read metadata.")
        }
    }
}
