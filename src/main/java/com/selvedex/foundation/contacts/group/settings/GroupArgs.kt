/*
 * Carries a group's id, type and company-team flag between screens as a Bundle. A sender builds it
 * empty, fills it with the chained setters (each returns the same instance) and calls toBundle. A
 * receiver rebuilds it with the Bundle constructor, which reads the same three keys back.
 */
package com.selvedex.foundation.contacts.group.settings

import android.os.Bundle
import com.selvedex.core.EGroupType
import com.selvedex.uikit.utils.EnumExtras

class GroupArgs {

    var groupId: Long = 0
        private set

    var groupType: EGroupType? = null
        private set

    var companyTeam: Boolean = false
        private set

    constructor() {}

    /**
     * Keys missing from the Bundle fall back to the Bundle defaults, so groupId becomes 0 and
     * companyTeam becomes false.
     */
    constructor(bundle: Bundle) : this() {
        groupId = bundle.getLong(KEY_GROUP_ID)
        groupType = EnumExtras.getEnumArgument(bundle, EGroupType::class.java, KEY_GROUP_TYPE)
        companyTeam = bundle.getBoolean(KEY_COMPANY_TEAM)
    }

    fun setGroupId(groupId: Long): GroupArgs {
        this.groupId = groupId

        return this
    }

    fun setGroupType(groupType: EGroupType): GroupArgs {
        this.groupType = groupType

        return this
    }

    fun setCompanyTeam(companyTeam: Boolean): GroupArgs {
        this.companyTeam = companyTeam

        return this
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putLong(KEY_GROUP_ID, groupId)
        EnumExtras.putEnumArgument(bundle, KEY_GROUP_TYPE, groupType)
        bundle.putBoolean(KEY_COMPANY_TEAM, companyTeam)

        return bundle
    }

    companion object {

        private const val KEY_GROUP_ID = "group_id"

        private const val KEY_GROUP_TYPE = "group_type"

        // Whether the team is a company team.
        private const val KEY_COMPANY_TEAM = "ic_company_team"
    }

}
