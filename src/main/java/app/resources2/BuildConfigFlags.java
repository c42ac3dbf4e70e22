/*
 * Holds the int constant flavor, set to 0; being static final with a literal value, it is inlined
 * into Java callers at compile time.
 */
package app.resources2;

public final class BuildConfigFlags {
    public static final int flavor = 0;
}
