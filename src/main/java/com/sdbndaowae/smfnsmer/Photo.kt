package com.sdbndaowae.smfnsmer

import android.os.Parcel
import android.os.Parcelable

/**
 * The captured pages of one document, handed between screens as the "photos" extra. The page list
 * is one list; photos, imagePaths, photoList and pages are the other screens' names for it.
 * type is the folder level (0, 1, 2); title is the content-kind label.
 */
class Photo(
    var paths: MutableList<String> = ArrayList(),
    var title: String = "",
    var name: String? = "",
    var cardType: String? = "",
    var type: Int = 0,
    var timestamp: Long = 0L
) : Parcelable {
    var id: Int = 0
    var text: String? = null

    var photos: MutableList<String>?
        get() = paths
        set(value) { paths = value ?: ArrayList() }
    var imagePaths: List<String>?
        get() = paths
        set(value) { paths = value?.toMutableList() ?: ArrayList() }
    var photoList: MutableList<String>?
        get() = paths
        set(value) { paths = value ?: ArrayList() }
    var pages: MutableList<String>?
        get() = paths
        set(value) { paths = value ?: ArrayList() }

    /** The name the directory menu starts from and renames. */
    fun getDirectory(): String? = name

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(paths)
        dest.writeString(title)
        dest.writeString(name)
        dest.writeString(cardType)
        dest.writeInt(type)
        dest.writeLong(timestamp)
        dest.writeInt(id)
        dest.writeString(text)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel): Photo {
            val list = ArrayList<String>()
            source.readStringList(list)
            return Photo(list, source.readString() ?: "", source.readString(), source.readString(),
                source.readInt(), source.readLong()).apply {
                id = source.readInt()
                text = source.readString()
            }
        }

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
