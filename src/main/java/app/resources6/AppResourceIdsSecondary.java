/*
 * Holds four literal ids, all above every value in AppResourceIds. They reuse some of its field
 * names, so always qualify them by class.
 */
package app.resources6;

// Resource id constants.
public final class AppResourceIdsSecondary {

    public static final int RES_LOWER_A = 2131689524;

    public static final int RES_D = 2131689537;

    public static final int RES_LOWER_B = 2131689526;

    public static final int RES_LOWER_C = 2131689527;
}
