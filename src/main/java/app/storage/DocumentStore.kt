/*
 * Keeps SizeItem records in one SQLite table named documents, one row per record, with the images
 * and children JSON stored as text columns. insert, update and delete build their row through
 * values, and queryAll and queryById rebuild records through query and read. A column added to the
 * schema must therefore be added to onCreate, values and read together. Every query returns rows
 * ordered by id.
 */
package app.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The local table of top-level documents and folders. Nested records stay in their parent's
 * children JSON, so only top-level rows are read and written here.
 */
class DocumentStore(context: Context) : SQLiteOpenHelper(context, "documents.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE documents (id INTEGER PRIMARY KEY, name TEXT, time INTEGER, " +
                "is_folder INTEGER, level INTEGER, type INTEGER, card_type TEXT, images TEXT, children TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** Returns the row id, which is the item's own id unless another row already holds it. */
    fun insert(item: SizeItem): Long {
        // The item's own id is written only when no row holds it yet. Otherwise the id column is
        // left out, SQLite picks a new key, and that key is copied back into item.id.
        // SQLiteDatabase.insert returns -1 on error, and that value is copied into item.id as
        // well.
        val rowId = writableDatabase.insert("documents", null, values(item, queryById(item.id) == null))
        item.id = rowId.toInt()
        return rowId
    }

    fun update(item: SizeItem): Int =
        writableDatabase.update("documents", values(item, false), "id = ?", arrayOf(item.id.toString()))

    fun delete(item: SizeItem): Int =
        writableDatabase.delete("documents", "id = ?", arrayOf(item.id.toString()))

    fun queryAll(): List<SizeItem> = query(null, null)

    /**
     * Null when no row has this id.
     */
    fun queryById(id: Int): SizeItem? = query("id = ?", arrayOf(id.toString())).firstOrNull()

    private fun query(selection: String?, args: Array<String>?): List<SizeItem> {
        val list = ArrayList<SizeItem>()
        readableDatabase.query("documents", null, selection, args, null, null, "id").use { c ->
            while (c.moveToNext()) list.add(read(c))
        }
        return list
    }

    /**
     * With withId false the id column is omitted, so update never rewrites a row's key and insert
     * lets SQLite assign one.
     */
    private fun values(item: SizeItem, withId: Boolean) = ContentValues().apply {
        if (withId) put("id", item.id)
        put("name", item.name)
        put("time", item.time)
        put("is_folder", if (item.isFolder) 1 else 0)
        put("level", item.level)
        put("type", item.type)
        put("card_type", item.cardType)
        put("images", item.imagesJson)
        put("children", item.childrenJson)
    }

    private fun read(c: Cursor) = SizeItem().apply {
        id = c.getInt(c.getColumnIndexOrThrow("id"))
        name = c.getString(c.getColumnIndexOrThrow("name"))
        val t = c.getColumnIndexOrThrow("time")
        // time is nullable, so a NULL column stays null instead of reading as 0.
        time = if (c.isNull(t)) null else c.getLong(t)
        isFolder = c.getInt(c.getColumnIndexOrThrow("is_folder")) == 1
        level = c.getInt(c.getColumnIndexOrThrow("level"))
        type = c.getInt(c.getColumnIndexOrThrow("type"))
        cardType = c.getString(c.getColumnIndexOrThrow("card_type"))
        imagesJson = c.getString(c.getColumnIndexOrThrow("images"))
        childrenJson = c.getString(c.getColumnIndexOrThrow("children"))
    }
}
