/*
 * Fixes the brand to IXLEVAN; the other three constants are aliases of BRAND, so all four always
 * hold the same value.
 */
package app.resources3;

import com.selvedex.common.branding.Brand;

/** Build-time brand of this app. */
public final class AppConfig {
    public static final Brand BRAND = Brand.IXLEVAN;
    public static final Brand BRAND_TARGET = BRAND;
    public static final Brand brand = BRAND;
    public static final Brand currentBrand = BRAND;

    private AppConfig() {
    }
}
