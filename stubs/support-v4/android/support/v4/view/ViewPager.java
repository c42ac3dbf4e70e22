// Stand-in for the support library's ViewPager (not served), which the served material-calendarview 1.4.3 pages its
// months and weeks with: the androidx class under the old name, taking the old names' adapter, listener and transformer.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public interface OnPageChangeListener extends androidx.viewpager.widget.ViewPager.OnPageChangeListener {}

    public interface PageTransformer extends androidx.viewpager.widget.ViewPager.PageTransformer {}

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, transformer);
    }
}
