/*
 * Single callback through which an updated beta-feature banner status is delivered.
 */
package com.selvedex.core;

public interface IBetaFeatureBannerDelegate {
    void onBetaFeatureBannerUpdated(ECheckedBetaFeatureBannerStatus status);
}
