/*
 * Adapter for the profile's address list that registers itself with its view on construction and
 * keeps only addresses for which isNotEmpty is true. setAddresses rebuilds the rows each time it
 * is called. Each row's label comes from ContactLabelHelper for the contact type and the address
 * type key, and is hidden when empty. The row text joins street, city, state and zip with ", ",
 * skipping empty parts, and that same text is what a tap hands back.
 */
package com.selvedex.foundation.contacts.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.EContactType;
import com.selvedex.core.IContactAddress;

import java.util.ArrayList;

/**
 * The profile's addresses, one row each: its label and its non-empty parts joined; a tap hands
 * the address to the view.
 */
public class ContactAddressSection extends RecyclerView.Adapter<ContactAddressSection.AddressViewHolder> {
    private final LayoutInflater inflater;
    private final AddressListView view;
    private final ArrayList<IContactAddress> items = new ArrayList<>();
    private EContactType contactType;

    ContactAddressSection(Context context, AddressListView view) {
        this.inflater = LayoutInflater.from(context);
        this.view = view;
        // Registering here gives the view its adapter before any addresses are set, so the list
        // starts with zero rows.
        view.setAddressAdapter(this);
    }

    /**
     * A null list just clears the rows. The contact type is kept for label lookups at bind time.
     */
    public void setAddresses(EContactType contactType, ArrayList<IContactAddress> addresses) {
        this.contactType = contactType;
        items.clear();
        if (addresses != null) {
            for (IContactAddress address : addresses) {
                if (address.isNotEmpty()) {
                    items.add(address);
                }
            }
        }
        // Every row is redrawn, since the whole list is replaced.
        notifyDataSetChanged();
    }

    /**
     * Example: street "1 Main St", city "", state "CA" and zip "94000" give "1 Main St, CA,
     * 94000"; if every part is empty the result is "".
     */
    static String format(IContactAddress address) {
        ArrayList<String> parts = new ArrayList<>();
        for (String part : new String[]{address.getStreet(), address.getCity(), address.getState(), address.getZip()}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join(", ", parts);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(inflater.inflate(R.layout.profile_address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        IContactAddress address = items.get(position);
        String label = ContactLabelHelper.getInstance().getAddressLabel(contactType, address.getType());
        holder.typeView.setText(label);
        // Hiding an empty label keeps a blank line from taking space above the address.
        holder.typeView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        String text = format(address);
        holder.dataView.setText(text);
        // The lambda captures this row's text, so a recycled holder gets a new listener with the
        // right address on each bind.
        holder.itemView.setOnClickListener(v -> view.onAddressClicked(text));
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView typeView;
        final TextView dataView;

        AddressViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.typeView);
            dataView = itemView.findViewById(R.id.dataView);
        }
    }
}
