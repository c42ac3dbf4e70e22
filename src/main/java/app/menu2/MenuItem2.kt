package app.menu2

class MenuItem2(
    val id: Int, val title: CharSequence, val icon: Int, var enabled: Boolean = false,
    var visible: Boolean = false, var payload: Any? = null
) {
    /**
     * Equality and the hash use only the id. Items with the same id but a different title, icon
     * or flags are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance never equals a MenuItem2.
        if (other?.javaClass != javaClass) return false
        other as MenuItem2
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        const val INVALID_POSITION: Int = -1
    }
}
