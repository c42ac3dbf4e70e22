/*
 * Lists six resource identifiers as integer constants, with resource7f050007 assigned in the
 * static block instead of inline.
 */
package app.resources6;

public final class ResourceIds2 {
    public static final int resource7f050000 = 2131034112;
    public static final int resource7f050001 = 2131034113;
    public static final int resource7f050002 = 2131034114;
    public static final int resource7f050006 = 2131034118;
    public static final int resource7f050007;
    public static final int resource7f05000a = 2131034122;

    static {
        resource7f050007 = 2131034119;
    }
}
