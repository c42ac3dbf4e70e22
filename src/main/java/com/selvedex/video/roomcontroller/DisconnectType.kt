/*
 * Disconnect reasons with integer codes that can travel in an intent extra and map back through
 * fromCode.
 */
package com.selvedex.video.roomcontroller

enum class DisconnectType(val code: Int) {
    CONNECTION(0),
    BLE_DISTANCE(1),
    BLUETOOTH_OFF(2),
    NONE(-1);

    companion object {
        private val typesByCode = LinkedHashMap<Int, DisconnectType>().apply {
            for (type in values()) {
                this[type.code] = type
            }
        }

        /**
         * A null code or an unknown code such as 7 yields null.
         */
        fun fromCode(code: Int?): DisconnectType? = code?.let {
            typesByCode[it]
        }
    }
}
