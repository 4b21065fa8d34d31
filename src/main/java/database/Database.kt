/*
 * Wraps an SQLiteDatabase: transaction calls pass straight through, and assertNotMainThread throws
 * IllegalStateException when run on the main looper's thread.
 */
package database

import android.database.sqlite.SQLiteDatabase
import android.os.Looper

class Database(@JvmField val db: SQLiteDatabase) {
    fun assertNotMainThread() = check(!Looper.getMainLooper().isCurrentThread) { "Cannot access database on the main thread." }

    fun beginTransaction() = db.beginTransaction()

    fun setTransactionSuccessful() = db.setTransactionSuccessful()

    fun endTransaction() = db.endTransaction()
}
