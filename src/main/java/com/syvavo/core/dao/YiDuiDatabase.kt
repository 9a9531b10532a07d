/*
 * Holds a one-table SQLite key/value store and hands out a CacheDao over it, whose reads are
 * Flowables and whose writes are Completables. Nothing touches the disk until a caller subscribes.
 * getInstance builds one process-wide helper lazily on the application context. Rows are keyed by
 * key, and a write replaces any row with the same key.
 */
package com.syvavo.core.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * The app's local database "yidui": the key/value cache that SpUtils keeps behind its memory map.
 */
class YiDuiDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "yidui", null, 1) {

    private val cacheDao = object : CacheDao {
        override fun get(key: String): Flowable<CacheKeyValue> = Flowable.fromCallable {
            // The query passes null for the columns, so positions 0 to 3 follow the CREATE TABLE
            // order: key, value, field1, field2.
            readableDatabase.query("cache", null, "key = ?", arrayOf(key), null, null, null).use {
                // A missing key ends the Flowable with a NoSuchElementException error rather than
                // an empty stream.
                if (!it.moveToFirst()) throw NoSuchElementException(key)
                CacheKeyValue(it.getString(0), it.getString(1), it.getString(2), it.getString(3))
            }
        }

        override fun getAll(): Flowable<List<CacheKeyValue>> = Flowable.fromCallable {
            readableDatabase.query("cache", null, null, null, null, null, null).use {
                val all = ArrayList<CacheKeyValue>()
                // moveToNext starts before the first row, so each row is visited once; an empty
                // table gives an empty list.
                while (it.moveToNext()) {
                    all.add(CacheKeyValue(it.getString(0), it.getString(1), it.getString(2), it.getString(3)))
                }
                all
            }
        }

        // CONFLICT_REPLACE swaps in the whole row, so this form also resets field1 and field2 to
        // null for an existing key.
        override fun set(key: String, value: String): Completable = set(CacheKeyValue(key, value, null, null))

        override fun set(kv: CacheKeyValue): Completable = set(listOf(kv))

        override fun set(kvs: List<CacheKeyValue>): Completable = Completable.fromAction {
            val db = writableDatabase
            // All rows go in one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole list.
            db.beginTransaction()
            try {
                kvs.forEach {
                    val values = ContentValues()
                    values.put("key", it.key)
                    values.put("value", it.value)
                    values.put("field1", it.field1)
                    values.put("field2", it.field2)
                    db.insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        override fun clear(): Completable = Completable.fromAction { writableDatabase.delete("cache", null, null) }
    }

    fun getCacheDao(): CacheDao = cacheDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY NOT NULL, value TEXT, field1 TEXT, field2 TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        @Volatile
        private var instance: YiDuiDatabase? = null

        fun getInstance(context: Context): YiDuiDatabase =
            instance ?: synchronized(this) { instance ?: YiDuiDatabase(context).also { instance = it } }
    }
}
