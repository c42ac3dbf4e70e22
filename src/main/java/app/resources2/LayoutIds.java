/*
 * Three literal layout IDs, 2131361863 to 2131361865, one apart and inlined into callers.
 */
package app.resources2;

public final class LayoutIds {

    public static final int LAYOUT_A = 2131361863;
    public static final int LAYOUT_B = 2131361864;
    public static final int LAYOUT_C = 2131361865;
}
