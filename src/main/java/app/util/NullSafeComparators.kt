package app.util

/**
 * 可比较 null 值，防止 compareTo 抛出 NPE 的异常
 */
object NullSafeComparators {
    /**
     * T 必须 implements java.lang.Comparable 接口，防止出现编译期报错，找不到 compareTo 方法
     * null 排在非 null 值之前
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int {
        // Identity is checked first, so two nulls compare as 0; otherwise null sorts before any
        // non-null value.
        return when {
            first === second -> 0
            first == null -> -1
            second == null -> 1
            else -> (first as Comparable<Any>).compareTo(second)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<T>> naturalOrderComparator(): Comparator<T> {
        return naturalOrder<T>()
    }
}
