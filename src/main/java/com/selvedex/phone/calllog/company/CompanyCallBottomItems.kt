/*
 * Builds the actions for a company call's bottom sheet. A call item is always added. A fax item is
 * added only when the entry has a phone number and the fax feature permission is enabled, so the
 * list has one or two items.
 */
package com.selvedex.phone.calllog.company

import com.attofficeathand.android.R
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.uikit.bottomsheet.BottomItemModel

object CompanyCallBottomItems {

    /**
     * These ids go into each BottomItemModel so that a click handler can tell the call item from
     * the fax item.
     */
    const val CALL_ITEM_ID = 1
    const val FAX_ITEM_ID = 2

    fun buildItems(hasPhoneNumber: Boolean): ArrayList<BottomItemModel> {
        val itemList = ArrayList<BottomItemModel>().apply {
            clear()

            // add call button
            add(BottomItemModel(CALL_ITEM_ID, R.string.icon_call, R.string.call))

            // add fax button
            if (hasPhoneNumber &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX)) {
                add(BottomItemModel(FAX_ITEM_ID, R.string.icon_new_fax, R.string.fax))
            }
        }
        return itemList
    }
}
