/*
 * Contract a host screen implements so the emergency address views can hand over the chosen
 * address, ask about editability and sections, look up locations, validate country and postal
 * code, and reload.
 */
package com.selvedex.foundation.settings.emergencyaddress

import com.selvedex.core.phone.telephony.IEmergencyAddressInfo

interface EmergencyAddressHost {
    fun setSelectedAddress(addressInfo: IEmergencyAddressInfo)
    fun isAddressEditable(): Boolean
    fun getSectionTypes(): ArrayList<String>
    fun getLocationsForKeyword(keyword: String): ArrayList<String>
    fun isAddressValid(countryName: String, postalCode: String): Boolean
    fun refreshLocations()
}
