/*
 * A Parcelable value object describing one gallery entry: its path, name, time, thumbnail, size,
 * description, source id and UI flags. The full constructor turns null strings into empty ones and
 * falls back to the thumbnail path when no path is given. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them. Equality and hashing both rest on path alone,
 * and uri prefers a supplied cached Uri over one built from the path.
 */
package com.selvedex.foundation.gallery.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.selvedex.uikit.utils.Logger
import java.io.File
import java.util.Objects

class MediaItem : Parcelable {
    companion object {
        private const val TAG = "MediaItem"

        /**
         * Sentinel for an id or source id that was never given; the shorter constructors pass it
         * for sourceId.
         */
        const val UNSET_LONG: Long = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<MediaItem> = object : Parcelable.Creator<MediaItem> {
            override fun createFromParcel(source: Parcel): MediaItem {
                return MediaItem(source)
            }

            override fun newArray(size: Int): Array<MediaItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    var id: Long = UNSET_LONG
        private set
    var path = ""
        private set
    var name: String? = ""
        private set
    var time: Long = 0
        private set
    private var thumbnailPath: String? = ""
    var width = 0
        private set
    var height = 0
        private set
    var isFromPost = true
    /**
     * When non-null, uri returns this as is and ignores path.
     */
    private var cachedUri: Uri? = null
    var isPinned = false
    var isSelected = false
    var description: String? = ""
        private set
    var sourceId = UNSET_LONG

    /**
     * Delegates with zero size, zero time, no cached Uri, an empty description and an unset source
     * id.
     */
    constructor(id: Long, name: String?, path: String?, thumbnailPath: String?) :
        this(id, name, path, thumbnailPath, 0, 0, 0L, null, "", UNSET_LONG)

    constructor(id: Long, name: String?, path: String?, thumbnailPath: String?, width: Int, height: Int) :
        this(id, name, path, thumbnailPath, width, height, 0L, null, "", UNSET_LONG)

    constructor(
        id: Long,
        name: String?,
        path: String?,
        thumbnailPath: String?,
        width: Int,
        height: Int,
        time: Long,
        cachedUri: Uri?,
        description: String?,
        sourceId: Long
    ) {
        this.name = name ?: ""
        this.id = id
        this.path = path ?: ""
        this.thumbnailPath = thumbnailPath ?: ""
        this.width = width
        this.height = height
        this.time = time
        this.cachedUri = cachedUri
        this.description = description ?: ""
        this.sourceId = sourceId

        // Fall back to the thumbnail path when no path is given
        if (TextUtils.isEmpty(path)) {
            this.path = thumbnailPath ?: ""
        }
    }

    /**
     * Reads in writeToParcel's order: id, path, name, time, thumbnailPath, width, height, three
     * 1/0 flags, description, sourceId. Unlike the other constructors, name and thumbnailPath may
     * stay null here.
     */
    constructor(`in`: Parcel) {
        id = `in`.readLong()
        path = `in`.readString() ?: ""
        name = `in`.readString()
        time = `in`.readLong()
        thumbnailPath = `in`.readString()
        width = `in`.readInt()
        height = `in`.readInt()
        isFromPost = `in`.readInt() == 1
        isPinned = `in`.readInt() == 1
        isSelected = `in`.readInt() == 1
        description = `in`.readString() ?: ""
        sourceId = `in`.readLong()
    }

    /**
     * A leading separator means a local file: "/sdcard/x.jpg" becomes a file Uri, while other text
     * such as a content string is parsed as is. Null or empty yields Uri.EMPTY.
     */
    private fun pathToUri(path: String?): Uri {
        if (path.isNullOrEmpty()) {
            return Uri.EMPTY
        }

        return if (path[0] == File.separatorChar) {
            Uri.fromFile(File(path))
        } else {
            Uri.parse(path)
        }
    }

    /**
     * Built anew on each access when no cached Uri was supplied.
     */
    val uri: Uri
        get() {
            return cachedUri ?: pathToUri(path)
        }

    val thumbnailUri: Uri
        get() {
            return pathToUri(thumbnailPath)
        }

    // Fixed path that marks the camera entry
    val isCameraItem: Boolean
        get() {
            return path == "/CAMERA/CAMERA"
        }

    /**
     * Treats path as a local file path, so a path that is really a Uri string reports false.
     */
    fun exists(): Boolean {
        return File(path).exists()
    }

    /**
     * Only path counts, compared ignoring case: two items with different ids but the same path are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (null == other || other !is MediaItem) {
            return false
        }

        return try {
            this.path.equals(other.path, ignoreCase = true)
        } catch (e: ClassCastException) {
            Logger.error(TAG, (StringBuffer().append("(MediaItem.kt:91) equals ").append("Error in class cast")).toString(), e)
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return Objects.hashCode(path)
    }

    override fun toString(): String {
        return "MediaItem{" +
                "id=" + id +
                ", path=" + path +
                ", name=" + name +
                ", time=" + time +
                ", thumbnailPath=" + thumbnailPath +
                ", width=" + width +
                ", height=" + height +
                ", isFromPost=" + isFromPost +
                ", uri=" + uri +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as ints 1 or 0, and the Parcel constructor reads them back by comparing with
     * 1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val fromPostFlag = if (isFromPost) 1 else 0
        dest.writeLong(this.id)
        dest.writeString(path)
        dest.writeString(name)
        dest.writeLong(time)
        dest.writeString(thumbnailPath)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(fromPostFlag)
        val pinnedFlag = if (isPinned) 1 else 0
        dest.writeInt(pinnedFlag)
        val selectedFlag = if (isSelected) 1 else 0
        dest.writeInt(selectedFlag)
        dest.writeString(description)
        dest.writeLong(sourceId)
    }
}
