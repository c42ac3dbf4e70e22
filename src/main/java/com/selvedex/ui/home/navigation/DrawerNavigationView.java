/*
 * A drawer panel that takes its background, elevation, fits-system-windows flag and maximum width
 * from the Material NavigationView styleable. It then fills itself with a vertical RecyclerView
 * backed by a NavigationAdapter. The constructor creates that adapter, and every public method
 * forwards items, click listeners, refreshes and removals to it. onMeasure caps the width at the
 * styled maximum unless the parent fixes it exactly.
 */
package com.selvedex.ui.home.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.ui.debug.DebugAssertions;
import com.selvedex.ui.home.navigation.model.NavigationCheckListener;
import com.selvedex.ui.home.navigation.model.NavigationItem;
import com.selvedex.ui.home.navigation.model.NavigationItemId;
import com.google.android.material.R;
import com.google.android.material.internal.ScrimInsetsFrameLayout;

import java.util.List;

public class DrawerNavigationView extends ScrimInsetsFrameLayout {

    /**
     * Stays 0 when the style gives no value, and then both AT_MOST and UNSPECIFIED measure to zero
     * width.
     */
    private int mMaxWidth;
    private NavigationAdapter navigationAdapter;

    public DrawerNavigationView(Context context) {
        this(context, null);
    }

    public DrawerNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // read attributes
        readAttributes(context, attrs, defStyleAttr);

        // init list view
        initRecyclerView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The app's Widget_Design_NavigationView style supplies any value that neither the XML
        // attributes nor the theme attribute provide.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.NavigationView, defStyleAttr,
                com.attofficeathand.android.R.style.Widget_Design_NavigationView);

        // A missing drawable gives null, which removes any background.
        Drawable background = typedArray.getDrawable(0);
        setBackground(background);

        // Elevation is set only when the attribute is present, so the view keeps its default
        // otherwise.
        if (typedArray.hasValue(3)) {
            ViewCompat.setElevation(this,
                    typedArray.getDimensionPixelSize(3, 0));
        }

        setFitsSystemWindows(
                typedArray.getBoolean(1, false));

        mMaxWidth = typedArray.getDimensionPixelSize(2, 0);

        // Must come after every read, because a recycled TypedArray can no longer be used.
        typedArray.recycle();
    }

    private void initRecyclerView(Context context) {
        View root = LayoutInflater.from(context)
                .inflate(com.attofficeathand.android.R.layout.home_navigation_list_view, this, false);
        RecyclerView listView = (RecyclerView) root;
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        navigationAdapter = new NavigationAdapter();
        listView.setAdapter(navigationAdapter);
        addView(listView);
    }

    public void setNavigationItems(List<NavigationItem> items) {
        navigationAdapter.setItems(items);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        int widthMode = MeasureSpec.getMode(widthSpec);

        // Example with mMaxWidth 840: AT_MOST 1080 becomes EXACTLY 840, AT_MOST 600 becomes
        // EXACTLY 600, UNSPECIFIED becomes EXACTLY 840, and EXACTLY 1080 stays 1080.
        switch (widthMode) {
            case MeasureSpec.EXACTLY: // When the parent has specified an explicit size for the child
                break;
            case MeasureSpec.AT_MOST: // When wrap_content
                widthSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(widthSpec), mMaxWidth), MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.UNSPECIFIED: // When no constraints have been imposed on the dimensions of the child.
                widthSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY);
                break;
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setNavigationItemClickListener(NavigationItemClickListener listener) {
        navigationAdapter.setNavigationItemClickListener(listener);
    }

    /**
     * 刷新指定item所在的行
     */
    public void refreshItem(NavigationItemId id) {
        int position = navigationAdapter.indexOf(id);
        // An id the adapter does not hold gives a negative position, which this debug assertion
        // reports.
        DebugAssertions.assertTrue("The position " + position + " should not less than 0", position >= 0);
        navigationAdapter.notifyItemChanged(position);
    }

    public void removeItem(NavigationItem item) {
        navigationAdapter.removeItem(item);
    }

    public boolean containsItem(NavigationItemId id) {
        // indexOf returns a negative value for an absent id.
        return navigationAdapter.indexOf(id) >= 0;
    }

    public interface NavigationItemClickListener {
        boolean onItemClick(NavigationCheckListener currentItem, boolean checked);

        void onItemSelected(NavigationItem item);
    }
}
