/*
 * Renders ListItem rows with a label, an optional sub-label and a check mark, inflated from
 * LayoutRes2.listItemLabelSubLabel. Each row's views are found once after inflation and kept in a
 * ViewHolder tag, so recycled rows skip the lookups. The item's selected flag sets the check
 * mark's visibility and the selected state of both text views.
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

import us.zoom.androidlib.utils.StringUtils;
import us.zoom.androidlib.widget.ListItem;

public class ContactListAdapter<T extends ListItem> extends BaseListItemAdapter<T> {
    public ContactListAdapter(Context context) {
        super(context);
    }

    @Nullable
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        T item = this.getItem(position);
        ContactListAdapter.ViewHolder holder;
        // A recycled convertView is taken to carry the ViewHolder set in this branch; the cast
        // below relies on that.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.listItemLabelSubLabel, parent, false);
            holder = new ContactListAdapter.ViewHolder();
            holder.labelView = (TextView) convertView.findViewById(ViewIds.txtLabel);
            holder.subLabelView = (TextView) convertView.findViewById(ViewIds.txtSubLabel);
            holder.checkView = (ImageView) convertView.findViewById(ViewIds.imgSelected);
            convertView.setTag(holder);
        } else {
            holder = (ContactListAdapter.ViewHolder) convertView.getTag();
        }

        holder.labelView.setText(item.getLabel());
        // The text and content description are cleared as well as hidden, because a recycled row
        // would otherwise keep the previous item's values.
        if (StringUtils.isEmptyOrNull(item.getSubLabel())) {
            holder.subLabelView.setVisibility(View.GONE);
            holder.subLabelView.setText("");
            holder.subLabelView.setContentDescription("");
        } else {
            holder.subLabelView.setVisibility(View.VISIBLE);
            holder.subLabelView.setText(item.getSubLabel());
            // The content description is the sub-label split into single-character strings and
            // passed to StringUtils.join with "," as the separator.
            holder.subLabelView.setContentDescription(StringUtils.join(item.getSubLabel().split(""), ","));
        }

        boolean selected = item.isSelected();
        // GONE removes the check mark's space when the row is not selected.
        holder.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.labelView.setSelected(selected);
        holder.subLabelView.setSelected(selected);
        holder.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static final class ViewHolder {
        TextView labelView;
        TextView subLabelView;
        ImageView checkView;

        private ViewHolder() {
        }
    }
}
