package com.selvedex.core;

/**
 * Beta feature banner check: NO_UPDATE, ONE_UPDATE or MULTIPLE_UPDATE.
 */
public enum ECheckedBetaFeatureBannerStatus {
    MULTIPLE_UPDATE,
    NO_UPDATE,
    ONE_UPDATE
}
