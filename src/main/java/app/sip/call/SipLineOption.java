/*
 * Holds one line choice for selection, made up of an id, a name, a label resource id, and selected
 * and enabled flags. Only the selected flag has a setter.
 */
package app.sip.call;

import android.content.Context;

import app.resources2.StringRes;

public final class SipLineOption {
    private String lineId;
    private String name;
    private int labelResId;
    private boolean selected;
    private boolean enabled;
    public final String getLineId() {
        return lineId;
    }
    public final String getDisplayName(Context context) {
        // A label id of -1 inserts name into the line_name_format string resource; any other id
        // returns name unchanged.
        if (labelResId == -1) {
            return context.getResources().getString(StringRes.line_name_format, name);
        }
        return name;
    }
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
    public final String getName() {
        return name;
    }
    public final int getLabelResId() {
        return labelResId;
    }
    public final boolean isSelected() {
        return selected;
    }
    public final boolean isEnabled() {
        return enabled;
    }
}
