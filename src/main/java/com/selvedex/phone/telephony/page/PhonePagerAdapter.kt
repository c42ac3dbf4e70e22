/*
 * Pager adapter that binds PhonePageItem tabs to fragments through FragmentCachePagerAdapter and
 * adds no behavior of its own.
 */
package com.selvedex.phone.telephony.page

import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter

class PhonePagerAdapter(
    fragmentManager: FragmentManager,
    contactsPageItems: List<PhonePageItem>
) : FragmentCachePagerAdapter<PhonePageItem>(fragmentManager, contactsPageItems)
