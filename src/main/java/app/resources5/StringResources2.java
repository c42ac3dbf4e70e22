/*
 * Holds a single resource id constant written as a raw integer literal.
 */
package app.resources5;

public final class StringResources2 {
    public static final int stringRes = 2131887701;
}
