/*
 * Holds one section-header row in a RecyclerView list and sets its title text from the contact
 * type it is bound to.
 */
package com.selvedex.foundation.contacts.person.create;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.EContactType;

public class ContactSectionViewHolder extends RecyclerView.ViewHolder {
    private TextView sectionTitle;

    public ContactSectionViewHolder(View itemView) {
        super(itemView);
        // The cast requires the view with this id in the row layout to be a TextView.
        this.sectionTitle = (TextView) itemView.findViewById(R.id.section_title_view);
    }

    public void bind(EContactType contactType) {
        int titleId;
        // GLIP maps to the company title, while CLOUD, GOOGLE, MICROSOFT and DEVICE share the
        // personal title. PAGING_GROUP gets its own title, and any other value falls to the
        // no-contacts title.
        switch (contactType) {
            case GLIP: {
                titleId = R.string.company_contacts;
                break;
            }
            case CLOUD:
            case GOOGLE:
            case MICROSOFT:
            case DEVICE: {
                titleId = R.string.personal_contacts;
                break;
            }
            case PAGING_GROUP: {
                titleId = R.string.paging_other;
                break;
            }
            default: {
                titleId = R.string.no_contacts;
            }
        }
        this.sectionTitle.setText(titleId);
    }
}
