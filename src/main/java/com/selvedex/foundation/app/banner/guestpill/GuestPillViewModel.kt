/*
 * Holds the LiveData shared by the guest banner items: the count-and-group pair, the close-button
 * flag and the registration flag.
 */
package com.selvedex.foundation.app.banner.guestpill

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.IGroup

class GuestPillViewModel : ViewModel() {

    // 当前展示的数字
    val groupInfo = MutableLiveData<Pair<Int, IGroup>>()
    // 本次关闭是否由按钮触发
    val actionClicked = MutableLiveData<Boolean>()
    // 用户是否已注册
    val hasRegistered = MutableLiveData<Boolean>()
}
