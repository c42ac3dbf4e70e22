/*
 * Parcelable state for the waiting-room setting. roomMode holds an EWaitingRoomMode ordinal.
 * selectedModes decides which sub-modes appear as list options, and checkedModes decides which of
 * those appear checked. buildListItems turns these into dialog items, while the Parcel constructor
 * and writeToParcel round-trip all four fields in one fixed order, which equals and hashCode also
 * compare.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseBooleanArray
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.uikit.base.dialogfragment.ListItem

class WaitingRoomFieldModel() : Parcelable {
    /**
     * Stored as an ordinal, not an enum. WAITING_ROOM_OFF means off, and getRoomModeName indexes
     * EWaitingRoomMode.values() with this value, so it must be a valid ordinal.
     */
    var roomMode = EWaitingRoomMode.WAITING_ROOM_OFF.ordinal
    // Modes offered as options in the list
    var selectedModes = createDefaultModes()
        private set
    /**
     * Uses the same three mode ordinals as keys as selectedModes, but records each option's
     * checked state.
     */
    var checkedModes = createDefaultModes()
        private set
    var enabled: Boolean = false

    /**
     * Reads enabled, roomMode, selectedModes and checkedModes in writeToParcel's order. A null
     * array falls back to the defaults.
     */
    constructor(parcel: Parcel) : this() {
        enabled = parcel.readByte() != 0.toByte()
        roomMode = parcel.readInt()
        selectedModes = parcel.readSparseBooleanArray() ?: createDefaultModes()
        checkedModes = parcel.readSparseBooleanArray() ?: createDefaultModes()
    }

    /**
     * Each call builds a new array, so the two properties never share one instance. All three
     * sub-modes start present and false.
     */
    private fun createDefaultModes(): SparseBooleanArray {
        return SparseBooleanArray().apply {
            put(EWaitingRoomMode.NOT_CO_WORKERS.ordinal, false)
            put(EWaitingRoomMode.NOT_SIGNED_IN_USERS.ordinal, false)
            put(EWaitingRoomMode.EVERYONE.ordinal, false)
        }
    }

    /**
     * Returns no items while the waiting room is off. Otherwise it adds offered modes in the fixed
     * order NOT_CO_WORKERS, NOT_SIGNED_IN_USERS, EVERYONE, using each enum name as the item value.
     * For example, if only EVERYONE is offered and checked, the result is a single checked
     * "everyone" item.
     */
    fun buildListItems(context: Context): Array<ListItem> {
        if (!isWaitingRoomOn()) {
            return emptyArray()
        }

        val res = context.resources
        val listItems = mutableListOf<ListItem>()

        EWaitingRoomMode.NOT_CO_WORKERS.apply {
            // A key missing from a SparseBooleanArray reads as false, so a mode absent from the
            // array is not offered.
            if (selectedModes.get(ordinal)) {
                listItems.add(
                    ListItem(
                        caption = res.getString(R.string.rcv_anyone_outside_my_company),
                        value = name,
                        checked = checkedModes.get(ordinal)
                    )
                )
            }
        }

        EWaitingRoomMode.NOT_SIGNED_IN_USERS.apply {
            if (selectedModes.get(ordinal)) {
                listItems.add(
                    ListItem(
                        caption = res.getString(R.string.rcv_anyone_not_signed_in),
                        value = name,
                        checked = checkedModes.get(ordinal)
                    )
                )
            }
        }

        EWaitingRoomMode.EVERYONE.apply {
            if (selectedModes.get(ordinal)) {
                listItems.add(
                    ListItem(
                        caption = res.getString(R.string.rcv_everyone),
                        value = name,
                        checked = checkedModes.get(ordinal)
                    )
                )
            }
        }

        return listItems.toTypedArray()
    }

    fun isWaitingRoomOn(): Boolean = roomMode != EWaitingRoomMode.WAITING_ROOM_OFF.ordinal

    /**
     * Returns "" when off. Otherwise it returns the enum constant name whose ordinal is roomMode.
     */
    fun getRoomModeName(): String {
        return if (isWaitingRoomOn()) {
            EWaitingRoomMode.values()[roomMode].name
        } else {
            ""
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // enabled is written as byte 1 or 0, and the Parcel constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeInt(roomMode)
        parcel.writeSparseBooleanArray(selectedModes)
        parcel.writeSparseBooleanArray(checkedModes)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WaitingRoomFieldModel

        if (enabled != other.enabled) return false
        if (roomMode != other.roomMode) return false
        if (selectedModes != other.selectedModes) return false
        if (checkedModes != other.checkedModes) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares, using the usual multiply-by-31 scheme,
     * so equal models hash alike.
     */
    override fun hashCode(): Int {
        var _hashCode = enabled.hashCode()
        _hashCode = 31 * _hashCode + roomMode
        _hashCode = 31 * _hashCode + selectedModes.hashCode()
        _hashCode = 31 * _hashCode + checkedModes.hashCode()
        return _hashCode
    }

    companion object CREATOR : Parcelable.Creator<WaitingRoomFieldModel> {
        override fun createFromParcel(parcel: Parcel): WaitingRoomFieldModel {
            return WaitingRoomFieldModel(parcel)
        }

        override fun newArray(size: Int): Array<WaitingRoomFieldModel?> {
            return arrayOfNulls(size)
        }
    }
}
