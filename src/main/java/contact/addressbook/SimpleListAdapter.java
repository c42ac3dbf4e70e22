/*
 * Renders ListItem rows as one label with a selection icon. The two views are cached in a
 * ViewHolder tag so recycled rows skip findViewById. The item's selected flag sets the label's
 * selected state and the icon's visibility.
 */
package contact.addressbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.BaseListItemAdapter;

import app.resources2.LayoutRes2;
import app.resources2.ViewIds;

import us.zoom.androidlib.widget.ListItem;

public class SimpleListAdapter<T extends ListItem> extends BaseListItemAdapter<T> {
    public SimpleListAdapter(Context context) {
        super(context);
    }

    @Nullable
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        T item = this.getItem(position);
        SimpleListAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.listItemLabel, parent, false);
            holder = new SimpleListAdapter.ViewHolder();
            holder.labelView = (TextView) convertView.findViewById(ViewIds.txtLabel);
            holder.iconView = (ImageView) convertView.findViewById(ViewIds.imgSelected);
            convertView.setTag(holder);
        } else {
            // Recycled views are taken to be ones this method inflated and tagged with a
            // ViewHolder.
            holder = (SimpleListAdapter.ViewHolder) convertView.getTag();
        }

        holder.labelView.setText(item.getLabel());
        boolean selected = item.isSelected();
        holder.labelView.setSelected(selected);
        // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not a
        // row is selected.
        holder.iconView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static final class ViewHolder {
        TextView labelView;
        ImageView iconView;

        private ViewHolder() {
        }
    }
}
