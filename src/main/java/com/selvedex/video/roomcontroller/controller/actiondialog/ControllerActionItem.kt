/*
 * Holds one dialog action as an id, a string resource and a danger flag, and can be written to and
 * read from a Parcel. writeToParcel and the Parcel constructor must use the same field order: int,
 * int, then byte.
 */
package com.selvedex.video.roomcontroller.controller.actiondialog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

class ControllerActionItem(
    val actionId: Int,
    @StringRes val labelRes: Int,
    val isDanger: Boolean
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel wrote them. Any nonzero byte becomes true.
     */
    constructor(parcel: Parcel) : this(
        actionId = parcel.readInt(),
        labelRes = parcel.readInt(),
        isDanger = parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionId)
        parcel.writeInt(labelRes)
        parcel.writeByte(if (isDanger) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ActionItemCreator : Parcelable.Creator<ControllerActionItem> {
        override fun createFromParcel(parcel: Parcel): ControllerActionItem {
            return ControllerActionItem(parcel)
        }

        override fun newArray(size: Int): Array<ControllerActionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: ActionItemCreator = ActionItemCreator()
    }
}
