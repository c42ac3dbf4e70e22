/*
 * Keeps three end-to-end encryption switches and exposes them as derived states: enabled needs
 * active and mandatory, and enforced needs active and strict. The Parcel form, equals and hashCode
 * all use the active flag and these two derived values rather than the raw mandatory and strict
 * fields.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.os.Parcel
import android.os.Parcelable

class RcvE2eeFieldModel : Parcelable {

    private var active = false
    private var mandatory = false
    private var strict = false
    val isActive: Boolean
        get() = active
    val isEnabled: Boolean
        get() = isActive && mandatory
    val isEnforced: Boolean
        get() = isActive && strict

    constructor()

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    fun setStrict(strict: Boolean) {
        this.strict = strict
    }

    constructor(inputData: Parcel) : this() {
        active = inputData.readByte() != 0.toByte()
        mandatory = inputData.readByte() != 0.toByte()
        strict = inputData.readByte() != 0.toByte()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte((if (active) 1 else 0).toByte())
        // Writes the derived value, so a reread model's mandatory equals the original's isEnabled.
        // For example, active false with mandatory true comes back with mandatory false, yet
        // isEnabled and isEnforced stay the same.
        parcel.writeByte((if (isEnabled) 1 else 0).toByte())
        parcel.writeByte((if (isEnforced) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RcvE2eeFieldModel> {
            override fun createFromParcel(inputData: Parcel): RcvE2eeFieldModel {
                return RcvE2eeFieldModel(inputData)
            }

            override fun newArray(size: Int): Array<RcvE2eeFieldModel?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (other is RcvE2eeFieldModel) {
            // Two models with active false compare equal whatever their mandatory and strict
            // fields hold, since both derived values are then false.
            return (active == other.active) && (isEnabled == other.isEnabled) && (isEnforced == other.isEnforced)
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        var result = active.hashCode()
        result = 31 * result + isEnabled.hashCode()
        result = 31 * result + isEnforced.hashCode()
        return result
    }
}
