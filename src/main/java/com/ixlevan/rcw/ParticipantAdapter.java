/*
 * Backs an Android list of audio device rows, each an AudioDeviceItem with a name, an icon
 * resource and a selected flag. getView inflates the item layout only when no recycled row is
 * offered, caches its three child views in a ViewHolder tag, then binds the name, the check view's
 * selected state and the icon. deselectAllExcept clears the selected flag on every other row so
 * one choice remains. It does not call notifyDataSetChanged, so redrawing is left to the caller.
 */
package com.ixlevan.rcw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ParticipantAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    public List<AudioDeviceItem> items;
    
    public ParticipantAdapter(final Context context, final List<AudioDeviceItem> items) {
        this.items = new ArrayList<AudioDeviceItem>();
        // The caller's list is kept by reference, so later changes the caller makes to it show up
        // in the adapter.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Example: with three rows and n = 1, rows 0 and 2 are cleared and row 1 keeps its flag; an n
     * outside 0 to count-1 clears every row.
     */
    public void deselectAllExcept(final int n) {
        final int count = this.getCount();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                if (i != n) {
                    this.getItem(i).selected = false;
                }
            }
        }
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public AudioDeviceItem getItem(final int n) {
        // Returns null when n equals the count; other indexes go to List.get, which throws for any
        // index out of range.
        if (n != this.getCount() && this.items != null) {
            return this.items.get(n);
        }
        return null;
    }
    
    @Override
    public long getItemId(final int n) {
        return n;
    }
    
    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        ViewHolder viewHolder1;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // ViewHolder is stored as the tag for reuse.
        if (inflate == null) {
            final ViewHolder viewHolder = new ViewHolder();
            inflate = this.inflater.inflate(LayoutResources.itemLayout, null);
            viewHolder.nameText = (TextView) inflate.findViewById(IdResources.nameText);
            viewHolder.checkView = (ImageView) inflate.findViewById(IdResources.checkView);
            viewHolder.iconView = (ImageView) inflate.findViewById(IdResources.iconView);
            inflate.setTag(viewHolder);
            viewHolder1 = viewHolder;
        }
        else {
            viewHolder1 = (ViewHolder)inflate.getTag();
        }
        if (this.getItem(n).selected) {
            viewHolder1.nameText.setTextColor(inflate.getResources().getColor(ColorResources.primaryTextColor));
        }
        else {
            viewHolder1.nameText.setTextColor(inflate.getResources().getColor(ColorResources.primaryTextColor));
        }
        viewHolder1.nameText.setText(this.getItem(n).name);
        viewHolder1.checkView.setSelected(this.getItem(n).selected);
        viewHolder1.iconView.setImageResource(this.getItem(n).iconRes);
        return inflate;
    }
    
    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    public static class ViewHolder
    {
        public ImageView checkView;
        public ImageView iconView;
        public TextView nameText;
    }
}
