/*
 * Holds string brand identifier constants; its toString returns fixed text that lists none of
 * them.
 */
package com.selvedex.core.common;

public final class XBrandId {
    public static final String ATT = "3420";
    public static final String AVAYA = "6010";
    public static final String BT = "7710";
    public static final String IXLEVAN = "1210";
    public static final String IXLEVAN_UK = "3710";
    public static final String TELUS = "7310";

    @Override
    public String toString() {
        return "XBrandId{}";
    }
}
