/*
 * SQLiteOpenHelper for favicon.db. onCreate makes one table of icon bytes keyed by domain, and
 * cleanUpFaviconDB empties that table.
 */
package de.solmemex.browser.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Keeps site favicons in SQLite, one row per domain.
 */
class FaviconHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE_FAVICON ($COLUMN_DOMAIN TEXT PRIMARY KEY, $COLUMN_FAVICON BLOB)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // On any version change the stored favicons are discarded, not migrated.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_FAVICON")
        onCreate(db)
    }

    /**
     * Deletes every stored favicon.
     */
    fun cleanUpFaviconDB(context: Context) {
        // A null where clause deletes all rows.
        writableDatabase.delete(TABLE_FAVICON, null, null)
        // Closes the helper's open database; a later writableDatabase call reopens it.
        close()
    }

    companion object {
        private const val DATABASE_NAME = "favicon.db"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade, which wipes the table.
         */
        private const val DATABASE_VERSION = 1
        private const val TABLE_FAVICON = "favicon"
        private const val COLUMN_DOMAIN = "domain"
        private const val COLUMN_FAVICON = "favicon"
    }
}
