/*
 * Shows IconListItem rows with an icon and a label in the LayoutRes2.listItemIconLabel layout. The
 * base LayoutListAdapter uses getLayoutId, and bindView fills each row.
 */
package contact.addressbook;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import us.zoom.androidlib.widget.IconListItem;
import us.zoom.androidlib.widget.LayoutListAdapter;

import app.resources2.LayoutRes2;
import app.resources2.ViewIds;

public class ListItemAdapter extends LayoutListAdapter<IconListItem> {
    public ListItemAdapter(Context context, boolean selectable) {
        super(context, selectable);
        // Applied to every instance, whatever value selectable has.
        this.setShowSelected(false);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes2.listItemIconLabel;
    }

    @Override
    protected void bindView(@NonNull View view, @NonNull IconListItem item) {
        ((TextView) view.findViewById(ViewIds.txtLabel)).setText(item.getLabel());
        ((ImageView) view.findViewById(ViewIds.imgIcon)).setImageDrawable(item.getIcon());
    }
}
