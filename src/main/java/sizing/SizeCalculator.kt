/*
 * Keeps size inputs so that getSizes can pass them to the subclass's calculate.
 */
package sizing

abstract class SizeCalculator(
    private val width: Int,
    private val height: Int,
    private val ratio: Float,
    private val span: Int
) {
    abstract fun calculate(width: Int, height: Int, span: Int, ratio: Float): Pair<Int, Int>

    /**
     * calculate takes span before ratio, unlike the constructor.
     */
    fun getSizes(): Pair<Int, Int> = calculate(width, height, span, ratio)
}
