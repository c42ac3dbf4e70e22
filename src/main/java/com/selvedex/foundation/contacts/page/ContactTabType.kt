/*
 * Lists the five contact tabs that ContactTabPage switches on.
 */
package com.selvedex.foundation.contacts.page

enum class ContactTabType {

    COMPANY,

    GUEST,

    DEVICE,

    TEAM,

    OTHERS

}
