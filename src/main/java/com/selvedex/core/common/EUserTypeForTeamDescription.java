/*
 * Two user categories, PHOENIX_OR_FREYJA and RCO, for team descriptions.
 */
package com.selvedex.core.common;

public enum EUserTypeForTeamDescription {
    PHOENIX_OR_FREYJA,
    RCO;
}
