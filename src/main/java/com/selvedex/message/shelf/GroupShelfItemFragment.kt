package com.selvedex.message.shelf

import android.os.Bundle
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.core.EGroupType
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.uikit.utils.EnumExtras

/**
 * A shelf page of one group's items (tasks or events): the group comes from the arguments, a tap routes the
 * item through its scheme, and the page sets the shelf's FAB when it is the current one.
 */
abstract class GroupShelfItemFragment : BaseShelfItemFragment(), Reloadable {
    protected var groupId = 0L
        private set
    private lateinit var groupType: EGroupType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            groupType = EnumExtras.getEnumArgument(it, EGroupType::class.java, GROUP_TYPE_ARG) as EGroupType
            groupId = it.getLong(GROUP_ID_ARG)
        } ?: throw IllegalStateException("You need to create this by create")
    }

    override fun onItemClick(view: View, position: Int) {
        (view.tag as? ItemTag)?.let {
            it.groupType = groupType
            it.id = groupId
            SchemeHandler2.route(lifecycleActivity, it.schemeUrl, it)
        }
    }

    override fun reload() {
        if ((lifecycleActivity as? ShelfView)?.isCurrentFragment(this) == true) {
            baseActivity?.setFabLayout(R.layout.common_fab_view, null)
        }
    }

    companion object {
        private const val GROUP_TYPE_ARG = "group_type"
        private const val GROUP_ID_ARG = "group_id"

        fun groupArguments(groupId: Long, groupType: EGroupType) = Bundle().also {
            it.putLong(GROUP_ID_ARG, groupId)
            EnumExtras.putEnumArgument(it, GROUP_TYPE_ARG, groupType)
        }
    }
}
