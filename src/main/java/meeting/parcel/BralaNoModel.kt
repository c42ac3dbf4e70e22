/*
 * Carries a meeting's chat permission and umi value, with equality and hashing based on both
 * fields.
 */
package meeting.parcel

/**
 * Data Class used for passing Meeting Chat Data
 */
class BralaNoModel(private val chatAllowed: Boolean, private val umi: Int) {

    fun getUmi(): Int = umi
    fun isChatAllowed(): Boolean = chatAllowed

    /**
     * Instances are equal only when chatAllowed and umi both match, the same fields hashCode
     * combines.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is BralaNoModel -> false
            chatAllowed != other.chatAllowed -> false
            umi != other.umi -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = if (chatAllowed) 1 else 0
        // Example: chatAllowed true and umi 5 give 31 * 1 + 5 = 36.
        result = 31 * result + umi.hashCode()
        return result
    }

    override fun toString(): String {
        return "BralaNoModel(isChatAllow=$chatAllowed, umi=$umi)"
    }
}
