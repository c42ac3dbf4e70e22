/*
 * Six upgrade cases, each a target path paired with an admin or non-admin user.
 */
package com.selvedex.foundation.phoenix

enum class UpgradeMode {
    FREE_TO_RCO_NON_ADMIN_USER,
    FREE_TO_RCO_ADMIN_USER,
    FREE_TO_PAID_FREE_NON_ADMIN_USER,
    FREE_TO_PAID_FREE_ADMIN_USER,
    FREE_TO_PAID_PAID_NON_ADMIN_USER,
    FREE_TO_PAID_PAID_ADMIN_USER
}
