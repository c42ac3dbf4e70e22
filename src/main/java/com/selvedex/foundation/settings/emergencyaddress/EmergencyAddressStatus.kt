/*
 * Address states; adapters compare addressStatus strings against these names.
 */
package com.selvedex.foundation.settings.emergencyaddress

enum class EmergencyAddressStatus {
    Invalid,
    Valid,
    Provisioning
}
