/*
 * Parses the meeting details that arrive as JSON during a promotion, using Gson and the
 * SerializedName keys, and exposes the bridge id and the plain-text password. The nested classes
 * mirror the JSON objects. Every field is private with a default, and each class gives value
 * equality and a readable toString over all of its fields.
 */
package com.selvedex.phone.telephony.v2v

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor. Gson
 * starts from these defaults, and keys missing from the JSON keep them.
 */
class V2VRcvInfo(
    @SerializedName("conferenceMeetingId") private val bridgeId: String = "",
    @SerializedName("discovery") private val discovery: Discovery? = null,
    @SerializedName("preferences") private val preferences: Preference? = null,
    @SerializedName("security") private val security: Security? = null
) {
    companion object {

        /**
         * Creates a new Gson for each call. Malformed JSON makes Gson throw JsonSyntaxException,
         * which propagates to the caller.
         */
        fun fromJson(json: String): V2VRcvInfo {
            return Gson().fromJson(json, V2VRcvInfo::class.java)
        }
    }

    fun getBridgeId(): String {
        return bridgeId
    }

    /**
     * Returns an empty string when security, password or plainText is missing from the JSON.
     */
    fun getPlainTextPassword(): String {
        return security?.getPassword()?.getPlainText() ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is V2VRcvInfo) return false

        // Nested objects are compared through their own equals, so two instances parsed from
        // identical JSON are equal.
        if (bridgeId != other.bridgeId) return false
        if (discovery != other.discovery) return false
        if (preferences != other.preferences) return false
        if (security != other.security) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier combination. A null nested object contributes 0, which
        // matches equals treating two nulls as equal.
        var result = bridgeId.hashCode()
        result = 31 * result + (discovery?.hashCode() ?: 0)
        result = 31 * result + (preferences?.hashCode() ?: 0)
        result = 31 * result + (security?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "V2VRcvInfo(bridgeId=$bridgeId, discovery=$discovery, preferences=$preferences, security=$security)"
    }

    /**
     * Maps the discovery object; equality depends on phoneNumber alone.
     */
    class Discovery(@SerializedName("phoneNumber") private val phoneNumber: String = "") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Discovery) return false

            if (phoneNumber != other.phoneNumber) return false

            return true
        }

        override fun hashCode(): Int {
            return phoneNumber.hashCode()
        }

        override fun toString(): String {
            return "Discovery(phoneNumber=$phoneNumber)"
        }
    }

    /**
     * Maps the preferences object, which wraps the join settings; a missing join hashes to 0.
     */
    class Preference(@SerializedName("join") private val join: Join? = null) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Preference) return false

            if (join != other.join) return false

            return true
        }

        override fun hashCode(): Int {
            return join?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Preference(join=$join)"
        }
    }

    class Join(
        @SerializedName("audioMuted") private val audioMuted: Boolean = false,
        @SerializedName("videoMuted") private val videoMuted: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Join) return false

            if (audioMuted != other.audioMuted) return false
            if (videoMuted != other.videoMuted) return false

            return true
        }

        override fun hashCode(): Int {
            // Each boolean counts as 1 or 0: audioMuted true with videoMuted false gives 1*31+0 =
            // 31, and the reverse gives 1.
            var result = if (audioMuted) 1 else 0
            result = 31 * result + (if (videoMuted) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Join(audioMuted=$audioMuted, videoMuted=$videoMuted)"
        }
    }

    /**
     * Maps the security object; getPlainTextPassword reads through getPassword.
     */
    class Security(@SerializedName("password") private val password: Password? = null) {

        fun getPassword(): Password? {
            return password
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Security) return false

            if (password != other.password) return false

            return true
        }

        override fun hashCode(): Int {
            return password?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Security(password=$password)"
        }
    }

    /**
     * Holds the three password forms from the JSON. Only plainText has an accessor, but all three
     * take part in equality and hashing.
     */
    class Password(
        @SerializedName("joinQuery") private val joinQuery: String = "",
        @SerializedName("plainText") private val plainText: String = "",
        @SerializedName("pstn") private val pstn: String = ""
    ) {

        fun getPlainText(): String {
            return plainText
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Password) return false

            if (joinQuery != other.joinQuery) return false
            if (plainText != other.plainText) return false
            if (pstn != other.pstn) return false

            return true
        }

        override fun hashCode(): Int {
            var result = joinQuery.hashCode()
            result = 31 * result + plainText.hashCode()
            result = 31 * result + pstn.hashCode()
            return result
        }

        override fun toString(): String {
            return "Password(joinQuery=$joinQuery, plainText=$plainText, pstn=$pstn)"
        }
    }
}
