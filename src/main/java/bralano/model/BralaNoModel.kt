/*
 * A value object pairing a class with an EInBralaNoDescribeType. Two models are equal only when
 * both fields match, and hashCode combines the same two fields so that it stays consistent with
 * equals.
 */
package bralano.model

import com.selvedex.core.rcv.EInBralaNoDescribeType

class BralaNoModel(val clazz: Class<*>, val eInBralaNoDescribeType: EInBralaNoDescribeType) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is BralaNoModel -> when {
                clazz != other.clazz -> false
                eInBralaNoDescribeType != other.eInBralaNoDescribeType -> false
                else -> true
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = clazz.hashCode()
        result = 31 * result + eInBralaNoDescribeType.hashCode()
        return result
    }

    override fun toString(): String {
        return "BralaNoFragmentModel(clazz=$clazz, eInBralaNoDescribeType=$eInBralaNoDescribeType)"
    }
}
