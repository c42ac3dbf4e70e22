/*
 * Holds one dial-in list entry made of an IxvaLorType, an optional JoinNowDialModel and a meeting
 * URL. It can travel through a Parcel or through Java serialization. The Parcel constructor reads
 * the fields in the same order writeToParcel writes them: type ordinal, then model, then URL.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.video.meeting.common.api.JoinNowDialModel
import com.selvedex.video.meeting.component.premeeting.joinnow.list.IxvaLorType
import java.io.Serializable

data class JoinNowIxvaLorItemModel(
    val joinNowIxvaLorType: IxvaLorType,
    val joinNowIxvaLorModel: JoinNowDialModel?,
    val meetingUrl: String
) : Parcelable, Serializable {

    /**
     * A null URL read from the parcel becomes an empty string, and an ordinal that is not an index
     * into IxvaLorType.values() throws.
     */
    constructor(parcel: Parcel) : this(
        IxvaLorType.values()[parcel.readInt()],
        parcel.readParcelable(JoinNowDialModel::class.java.classLoader),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is stored by ordinal, so reordering IxvaLorType constants changes what existing
        // parcels decode to.
        parcel.writeInt(joinNowIxvaLorType.ordinal)
        // The model may be null, and readParcelable then gives null back.
        parcel.writeParcelable(joinNowIxvaLorModel, flags)
        parcel.writeString(meetingUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds the item; newArray returns
     * a null-filled array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<JoinNowIxvaLorItemModel> {
        override fun createFromParcel(parcel: Parcel): JoinNowIxvaLorItemModel {
            return JoinNowIxvaLorItemModel(parcel)
        }

        override fun newArray(size: Int): Array<JoinNowIxvaLorItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
