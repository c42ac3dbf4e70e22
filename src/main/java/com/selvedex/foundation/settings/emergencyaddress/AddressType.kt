/*
 * Section kinds; their names serve as the section type strings used throughout.
 */
package com.selvedex.foundation.settings.emergencyaddress

enum class AddressType {
    Invalid,
    Public,
    Private
}
