// Stand-in for the support library's SparseArrayCompat (not served), for the served material-calendarview 1.4.3: the
// androidx class under the old name.
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
