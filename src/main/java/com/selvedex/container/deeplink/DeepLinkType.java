/*
 * Enumerates the three deep link kinds; no behavior is attached to them here.
 */
package com.selvedex.container.deeplink;

enum DeepLinkType {

    ON_BOARDING,
    ON_BOARDING_WITH_AGE_CHECKER,
    WITHOUT_BOARDING
}
