/*
 * Pairs a JoinNowIxvaLorType with an optional JoinNowDialModel, and the pair can travel in a
 * Parcel or through Java serialization. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.selvedex.ui.joinnow

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.ui.joinnow.list.JoinNowIxvaLorType
import java.io.Serializable

data class JoinNowIxvaLorItemModel(
    val joinNowIxvaLorType: JoinNowIxvaLorType,
    val joinNowIxvaLorModel: JoinNowDialModel?
) : Parcelable, Serializable {
    /**
     * Reads the ordinal first and then the nested model, matching the order in writeToParcel. An
     * ordinal outside the enum's range throws.
     */
    constructor(parcel: Parcel) : this(
        JoinNowIxvaLorType.values()[parcel.readInt()],
        parcel.readParcelable(JoinNowDialModel::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stores the position, not the name: the third constant is written as 2. Reordering
        // JoinNowIxvaLorType changes how stored parcels decode.
        parcel.writeInt(joinNowIxvaLorType.ordinal)
        parcel.writeParcelable(joinNowIxvaLorModel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static field it looks up to rebuild instances
     * from a Parcel.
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
