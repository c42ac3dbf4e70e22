/*
 * Turns local search results into selectable list rows. getItem takes the raw result from the
 * inherited search source and converts it with toContactListItem into a ContactListItem. It then
 * marks the row selected when the injected selection model already holds the matching contact. The
 * context and the selection model are set from outside after construction. toContactListItem reads
 * that context for the self suffix and the headshot colors.
 */
package com.selvedex.message.flip2glip.contacts;

import android.content.Context;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.core.IContact;
import com.selvedex.core.IGroup;
import com.selvedex.core.ILocalSearchViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.foundation.contacts.search.local.ContactSearchSource;
import com.selvedex.foundation.contacts.selection.ContactSelectionExtKt;
import com.selvedex.message.flip2glip.filter.FilterViewModel;
import com.selvedex.message.flip2glip.filter.SelectableItemsViewModel;
import com.selvedex.message.messages.MessagesUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.image.AvatarType;
import model.ContactListItem;

public class ContactViewModel extends ContactSearchSource implements FilterViewModel {
    private static final String TAG = "ContactViewModel";

    private SelectableItemsViewModel selectionModel;
    private Context context;

    public ContactViewModel(int limit, ILocalSearchViewModel viewModel) {
        super(limit, viewModel);
    }

    /**
     * IGroup is checked before IPerson and IContact, so an object that implements more than one
     * gets the group mapping. Any other type, including null, yields an empty item. Each branch
     * requests headshots at size 192.
     */
    public static ContactListItem toContactListItem(Object source, Context context) {
        ContactListItem item = new ContactListItem();
        if (source instanceof IGroup) {
            IGroup team = (IGroup) source;

            AvatarType avatarType = MessagesUtil.getAvatarType(team.getGroupType(), team.getIndividualGroupState());
            String headshotUrl = team.getIndividualGroupHeadshotUrlWithSize(192);

            item.setAvatarType(avatarType);
            item.setHeadshotUrl(headshotUrl);

            // Without a context the suffix string cannot be loaded, so self rows fall back to the
            // plain display name.
            if (team.isSelf() && context != null) {
                item.setDisplayName(String.format(context.getString(R.string.suffix_me), team.getDisplayName()));
            } else {
                item.setDisplayName(team.getDisplayName());
            }

            // Groups fill groupId while persons and contacts fill id, so which field is set tells
            // the row's source kind.
            item.setGroupId(team.getId());
            item.setMobileUploadAllowed(team.getIsMobileUploadAllowed());
            item.setAvatarName(team.getIndividualAvatarName());
            item.setHeadshotColor(AvatarColorPalette.getColor2(context, team.getHeadshotColor()));
            item.setRemoteId(MessagesUtil.getIndividualPersonId(team));
            item.setSubtitle(team.getIndividualSubtitle());
        } else if (source instanceof IPerson) {
            IPerson person = (IPerson) source;

            item.setHeadshotUrl(person.getHeadshotUrlWithSize(192));
            if (person.isSelf() && context != null) {
                item.setDisplayName(String.format(context.getString(R.string.suffix_me), person.getDisplayName()));
            } else {
                item.setDisplayName(person.getDisplayName());
            }
            item.setId(person.getId());
            item.setAvatarName(person.getInitialsAvatarName());
            item.setHeadshotColor(AvatarColorPalette.getColor2(context, person.getHeadshotColor()));
            item.setRemoteId(person.getRemoteId());
        } else if (source instanceof IContact) {
            IContact contact = (IContact) source;

            item.setHeadshotUrl(contact.getPhotoUriWithSize(192));
            item.setDisplayName(contact.getDisplayName());
            item.setId(contact.getId());
            item.setAvatarName(contact.getInitialsAvatarName());
            item.setHeadshotColor(AvatarColorPalette.getColor2(context, contact.getHeadshotColor()));
            item.setRemoteId(contact.getRemoteId());
            item.setSelf(contact.isSelf());
            item.setSubtitle(contact.getSubtitle());

            // Only contacts that pass isRcOrGlipMember get an extension number, and the rest leave
            // it unset.
            if (ContactSelectionExtKt.isRcOrGlipMember(contact)) {
                item.setExtensionNumber(contact.getRcExtensionNumber());
            }
        }

        return item;
    }

    @Override
    public Object getItem(int index, boolean forceInvalid) {
        // The base lookup is always called with true, whatever forceInvalid the caller passes.
        Object sourceData = super.getItem(index, true);
        // A missing result is logged with its index and returned as null instead of being
        // converted.
        if (sourceData == null) {
            String logMessage = "Position: " + index + " is null";
            Logger2.log(TAG, "(ContactViewModel.java:51) getDataAtIndex " + logMessage);
            return null;
        }
        ContactListItem data = toContactListItem(sourceData, context);
        // Selection is matched by turning the row back into a Contact. Rows are marked only when a
        // selection model has been set, and all other rows keep the default flag.
        if (selectionModel != null && selectionModel.isSelected(data.toContact())) {
            data.setSelected(true);
        }
        return data;
    }

    @Override
    public void setSelectionModel(SelectableItemsViewModel model) {
        this.selectionModel = model;
    }

    /**
     * Set this before items are read. With a null context, self rows lose their suffix and
     * getColor2 receives null.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
