/*
 * get and put both map a key to its file and are synchronized on the single instance, so reads and
 * writes made through it never overlap. A null value deletes the file, and get reports a missing
 * file or any read error as null.
 */
package ledger.data.local.store.book.bill.cache

import com.main.app.MainApp
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * The ledger's store: each key is one file of serialized objects in the app's files folder.
 * BillStore and Store read and write through this one instance.
 */
class BillCache private constructor() {

    private fun file(key: String) = File(MainApp.getContext().filesDir, "ledger_$key")

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String): T? {
        val f = file(key)
        if (!f.exists()) return null
        return try {
            // The cast is unchecked because T is erased, so a stored object of another type fails
            // only where the caller uses it.
            ObjectInputStream(f.inputStream()).use { it.readObject() as T? }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    fun put(key: String, value: Any?) {
        val f = file(key)
        if (value == null) {
            f.delete()
            return
        }
        // Write errors are not caught here and reach the caller.
        ObjectOutputStream(f.outputStream()).use { it.writeObject(value) }
    }

    companion object {
        @JvmStatic
        val instance = BillCache()
    }
}
