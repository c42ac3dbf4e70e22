/*
 * Action list item for one caller option on a monitored call, holding the call info, a caller type
 * and an enabled flag. init must run before the getters are used, because it loads the label,
 * icon, color and selectedRes values and the selected flag. Until then those fields are null, zero
 * or false. getView then binds the item to a MonitorCallCallerActionListItemView.
 */
package contact.addressbook;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.monitor.MonitorCallManager;
import com.belrozo.videobox.view.ActionListItem;
import com.belrozo.videobox.view.sip.MonitorCallCallerActionListItemView;

import app.resources2.DrawableIds;
import app.resources2.StringRes2;

import monitor.MonitorCallInfo;

import us.zoom.androidlib.widget.ListItem;

public final class MonitorCallListItem implements ActionListItem, ListItem {
    private MonitorCallInfo monitorInfo;
    private int callerType;
    private boolean enabled;
    private String label;
    private int iconRes;
    private int primaryColorRes;
    private int selectedRes;
    private boolean selected;

    public MonitorCallListItem(MonitorCallInfo monitorInfo, int callerType, boolean enabled) {
        this.monitorInfo = monitorInfo;
        this.callerType = callerType;
        this.enabled = enabled;
    }

    @Nullable
    @Override
    public final View getView(Context context, View convertView, ActionListItem.Callback callback) {
        MonitorCallCallerActionListItemView itemView;
        // Reuses the recycled view only when it is already the right type; any other view is
        // replaced by a new one.
        if (convertView instanceof MonitorCallCallerActionListItemView) {
            itemView = (MonitorCallCallerActionListItemView) convertView;
        } else {
            itemView = new MonitorCallCallerActionListItemView(context);
        }

        itemView.bind(this, callback);
        return itemView;
    }

    @Override
    public final void init(Context context) {
        MonitorCallManager.getInstance();
        // Selection is looked up by both call id and caller type, so one call can hold a separate
        // selected state for each type.
        this.selected = MonitorCallManager.isActionSelected(this.monitorInfo.getCallId(), this.callerType);
        // Caller type 3 gets the type-three label and icons and a selectedRes of 5. Every other
        // type uses the default resources and a selectedRes of 6.
        if (this.callerType == 3) {
            this.label = context.getString(StringRes2.monitorCallTypeThreeLabel);
            this.iconRes = DrawableIds.monitorTypeThreeIcon;
            this.primaryColorRes = DrawableIds.monitorTypeThreeIconPrimary;
            this.selectedRes = 5;
        } else {
            this.label = context.getString(StringRes2.monitorCallDefaultLabel);
            this.iconRes = DrawableIds.monitorDefaultIcon;
            this.primaryColorRes = DrawableIds.monitorDefaultIconPrimary;
            this.selectedRes = 6;
        }

    }

    public final MonitorCallInfo getMonitorInfo() {
        return this.monitorInfo;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getPrimaryColorRes() {
        return this.primaryColorRes;
    }

    public final int getSelectedRes() {
        return this.selectedRes;
    }

    /**
     * Reports the selection loaded by init. isSelected below always returns false, so code that
     * uses the ListItem view never sees this item as selected.
     */
    public final boolean isSelected2() {
        return this.selected;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Nullable
    @Override
    public final String getSubLabel() {
        // This item never has a sub-label.
        return null;
    }

    @Override
    public final boolean isSelected() {
        return false;
    }
}
