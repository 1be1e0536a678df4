/*
 * Holds one document or folder record: the persisted fields name through childrenJson, plus two UI
 * flags. Many alias properties read and write the same field. For example, setting isSelected,
 * isExpanded or loading all change isFolder, and step and contentType both write type. json
 * chooses childrenJson or imagesJson by isFolder, and order counts the entries of that JSON array.
 */
package app.storage

import com.google.gson.JsonParser
import kotlin.random.Random

/**
 * One stored document or folder. Top-level records are rows of DocumentStore; the records inside a
 * folder travel as Gson JSON in its childrenJson. The screens name the same fields differently, so
 * those names are alias properties over the fields below (only the fields are written by Gson).
 */
class SizeItem {
    // A new record gets its id at once: children are never rows, and screens match them by id.
    var id: Int = Random.nextInt(1, Int.MAX_VALUE)
    var name: String? = null
    var time: Long? = null
    var isFolder: Boolean = false
    // depth of the record: 0 top level, 1 and 2 inside folders
    var level: Int = 0
    // content kind 0..11 (文件扫描, 证件扫描, ...)
    var type: Int = 0
    var cardType: String? = null
    var imagesJson: String? = null
    var childrenJson: String? = null

    @Transient
    var isChecked: Boolean = false
    @Transient
    var isLocked: Boolean = false

    /**
     * A null name reads back as an empty string.
     */
    var title: String
        get() = name ?: ""
        set(value) { name = value }
    var timestamp: Long
        get() = time ?: 0L
        set(value) { time = value }
    var isSelected: Boolean
        get() = isFolder
        set(value) { isFolder = value }
    var isExpanded: Boolean
        get() = isFolder
        set(value) { isFolder = value }
    var loading: Boolean
        get() = isFolder
        set(value) { isFolder = value }
    var fileType: Int
        get() = level
        set(value) { level = value }
    var contentType: Int
        get() = type
        set(value) { type = value }
    var step: Int
        get() = type
        set(value) { type = value }
    var path: String?
        get() = cardType
        set(value) { cardType = value }
    // Read as the card type (add-page check, "cardType" extra); a rename writes the new name here.
    var typeName: String?
        get() = cardType
        set(value) { name = value }
    var imageJson: String?
        get() = imagesJson
        set(value) { imagesJson = value }
    var imageList: String?
        get() = imagesJson
        set(value) { imagesJson = value }
    var childJson: String?
        get() = childrenJson
        set(value) { childrenJson = value }
    var childDatas: String?
        get() = childrenJson
        set(value) { childrenJson = value }
    /**
     * A null childrenJson reads back as an empty string.
     */
    var content: String
        get() = childrenJson ?: ""
        set(value) { childrenJson = value }
    // a folder's json is its children, a document's json its page paths
    var json: String?
        get() = if (isFolder) childrenJson else imagesJson
        set(value) { if (isFolder) childrenJson = value else imagesJson = value }
    /**
     * Always equals id, which is never null, despite the nullable type.
     */
    val photoId: Int?
        get() = id
    // number of entries (pages or children), the "size" sort key
    val order: Int
        get() = try {
            // A null json, an empty string, a non-array value or a parse error all give 0. For
            // example, ["a","b"] gives 2.
            JsonParser.parseString(json ?: "").takeIf { it.isJsonArray }?.asJsonArray?.size() ?: 0
        } catch (e: Exception) {
            0
        }

    fun setFlag(flag: Boolean) { isFolder = flag }
    /**
     * Writes name and leaves id untouched.
     */
    fun setPhotoId(photoName: String?) { name = photoName }
    @JvmName("setTimeValue")
    fun setTime(t: Long) { time = t }
    /**
     * Writes level.
     */
    fun setProgress(progress: Int) { level = progress }
    @JvmName("setTypeValue")
    fun setType(t: Int) { type = t }
    @JvmName("setCardTypeValue")
    fun setCardType(t: String) { cardType = t }
    fun setImages(images: String) { imagesJson = images }
    @JvmName("setChildrenJsonValue")
    fun setChildrenJson(json: String?) { childrenJson = json }
}
