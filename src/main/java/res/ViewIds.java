/*
 * Holds view ids for an app bar, a toolbar, a speed-dial button and two search views, each named
 * as its id resource.
 */
package res;

import com.attofficeathand.android.R;

public final class ViewIds {
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int fabSpeedDial = R.id.fabSpeedDial;
    public static final int searchBackgroundView = R.id.searchBackgroundView;
    public static final int searchFilterView = R.id.searchFilterView;
    public static final int toolbar = R.id.toolbar;
}
