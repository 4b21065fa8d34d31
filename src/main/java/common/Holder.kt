/*
 * Holder carries four untyped values; QueryStatement compiles its SQL against the wrapped database
 * on each acquire, and release closes that statement.
 */
package common

import android.database.sqlite.SQLiteStatement
import database.Database

class Holder(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val fourth: Any?)

class QueryStatement(private val database: Database, private val sql: String) {
    fun acquire(): SQLiteStatement = database.db.compileStatement(sql)

    fun release(statement: SQLiteStatement) = statement.close()
}
