/*
 * Date field whose display text is the formatted time and which carries a start and an end bound
 * alongside it. Equality, hashing and toString use only the id, the time and the two bounds.
 */
package com.selvedex.uikit.base.field

import com.selvedex.uikit.utils.DateUtils

class ConstraintDateField(
    private val fieldId: FieldId,
    private val time: Long,
    val constraintStartDate: Long = -1L,
    val constraintEndDate: Long = 0L
) : DateField(fieldId, 0, false, true, -1, DateUtils.formatDate(time), false, false) {

    /**
     * Inherited DateField state is not compared, so two instances with the same id, time and
     * bounds are equal even if the parent's properties differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConstraintDateField) return false

        if (fieldId != other.fieldId) return false
        if (time != other.time) return false
        if (constraintStartDate != other.constraintStartDate) return false
        if (constraintEndDate != other.constraintEndDate) return false

        return true
    }

    /**
     * Combines the same four values that equals compares, multiplying by 31 at each step, so equal
     * instances hash alike.
     */
    override fun hashCode(): Int {
        var result = fieldId.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + constraintStartDate.hashCode()
        result = 31 * result + constraintEndDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConstraintDateField(fieldId=$fieldId, time=$time, constraintStartDate=$constraintStartDate, constraintEndDate=$constraintEndDate)"
    }
}
