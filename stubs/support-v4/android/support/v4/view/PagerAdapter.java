// Stand-in for the support library's PagerAdapter (not served), for the served material-calendarview 1.4.3: the
// androidx class under the old name.
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
