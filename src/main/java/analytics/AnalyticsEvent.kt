package analytics

/**
 * Named event with an insertion-ordered property map. put and its four aliases store or replace a
 * value and return the same event so calls chain; for example, put("a", 1).put("b", 2) prints as
 * "name {a=1, b=2}".
 */
open class AnalyticsEvent(val eventName: String) {
    val properties: MutableMap<String, Any?> = LinkedHashMap()

    fun put(key: String, value: Any?): AnalyticsEvent = apply { properties[key] = value }

    fun addParam(key: String, value: Any?): AnalyticsEvent = put(key, value)

    fun putParam(key: String, value: Any?): AnalyticsEvent = put(key, value)

    fun addParameter(key: String, value: Any?): AnalyticsEvent = put(key, value)

    fun addProperty(key: String, value: Any?): AnalyticsEvent = put(key, value)

    override fun toString(): String = "$eventName $properties"
}
