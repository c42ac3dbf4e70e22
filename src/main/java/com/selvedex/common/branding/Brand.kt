/*
 * Lists the brands the app can be configured for; BrandConfigMap builds one config per constant.
 */
package com.selvedex.common.branding

enum class Brand {
    IXLEVAN,
    AVAYA,
    ATT,
    TELUS,
    BT,
    ATOS,
    RAINBOW,
    VODAFONE
}
