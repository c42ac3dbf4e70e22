/*
 * Fixed pair of two strings, exposed as public final fields in constructor order.
 */
package app.pair;

public class StringPair {
    public final String first;
    public final String second;
    public StringPair(String a, String b) {
        this.first = a;
        this.second = b;
    }
}
