/*
 * Shows a contact's phone numbers as a RecyclerView list inside a PhoneNumberView, each row with
 * call and text buttons. The constructor creates the adapter and hands it to the view.
 * setProfileStatus and updateNumbers set the state the adapter reads while binding, and
 * updateNumbers triggers the redraw. Each click reads the tag on its view: text clicks show the
 * E.164 string as a title, and call and row clicks pass dial details to showContactInfo, by the
 * same rules ContactProfilePresenter uses.
 */
package com.selvedex.foundation.contacts.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.ViewExtensions;
import com.selvedex.core.EContactType;
import com.selvedex.core.EProfileStatus;
import com.selvedex.core.IPhoneNumberItemViewModel;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.utils.AccessibilityUtils;

import app.contacts.ContactSourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone Number Section
 */

class PhoneNumberSection {
    private PhoneNumberView view;
    private PhoneNumberAdapter adapter;

    PhoneNumberSection(Context context, PhoneNumberView view) {
        adapter = new PhoneNumberAdapter(LayoutInflater.from(context));
        this.view = view;
        this.view.setEmailAdapter(adapter);
    }

    /**
     * Only stored here; it takes effect at the next bind, such as the one updateNumbers triggers.
     */
    void setProfileStatus(EProfileStatus profileStatus) {
        adapter.setProfileStatus(profileStatus);
    }

    /**
     * To update phone number
     */
    void updateNumbers(EContactType contactType, List<IPhoneNumberItemViewModel> phoneItemViewModels) {
        adapter.setContactType(contactType);
        adapter.setItems(phoneItemViewModels);
    }

    private class PhoneNumberAdapter extends RecyclerView.Adapter<PhoneNumberViewHolder> {
        private LayoutInflater inflater;
        private ArrayList<IPhoneNumberItemViewModel> items;
        private EContactType contactType;
        /**
         * Null until set, which counts as not enabled.
         */
        private EProfileStatus profileStatus;

        public PhoneNumberAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            this.items = new ArrayList<IPhoneNumberItemViewModel>();
        }

        private boolean isEnabled() {
            return profileStatus == EProfileStatus.ENABLE;
        }

        private boolean isRcExt(String type) {
            return "RC_EXT".equals(type);
        }

        /**
         * The tag is the E.164 string set by bindTextButton.
         */
        private void onTextClick(View view) {
            PhoneNumberSection.this.view.showTitle(view.getTag().toString());
        }

        private void onCallClick(View view) {
            IPhoneNumberItemViewModel item = (IPhoneNumberItemViewModel) view.getTag();
            dialNumber(item);
        }

        private void onItemClick(View view) {
            IPhoneNumberItemViewModel item = (IPhoneNumberItemViewModel) view.getTag();
            dialNumber(item);
        }

        /**
         * Same choice as the presenter: paging numbers use prefixWithStar84 on the local form,
         * others the E.164 form.
         */
        private void dialNumber(IPhoneNumberItemViewModel item) {
            boolean isCallable = item.canBeCalled();
            String phoneNumber = item.isPagingNumber() ? ContactUtil.prefixWithStar84(item.getLocalCanonical()) : item.getE164();
            PhoneNumberSection.this.view.showContactInfo(phoneNumber, item.getLocalCanonical(), isRcExt(item.getType()), isCallable);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(PhoneNumberViewHolder holder, int position) {
            final IPhoneNumberItemViewModel item = items.get(position);
            holder.bind(contactType, item, isEnabled());
            // The row tag is the view model itself, which onItemClick casts back.
            holder.itemView.setTag(item);
            // Listeners are replaced on every bind, so a recycled row gets fresh handlers that
            // read the tags at click time.
            holder.textButton.setOnClickListener(view -> onTextClick(view));
            holder.callButton.setOnClickListener(view -> onCallClick(view));
            holder.itemView.setOnClickListener(view -> onItemClick(view));

            // Copies the local canonical form, read only when the supplier is invoked.
            ViewExtensions.setCopyContextMenuLazy(holder.itemView, item::getLocalCanonical);
        }

        @Override
        public PhoneNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhoneNumberViewHolder(inflater, parent);
        }

        public void setContactType(EContactType contactType) {
            this.contactType = contactType;
        }

        /**
         * Copies the references into the adapter's own list and redraws every row.
         */
        public void setItems(List<IPhoneNumberItemViewModel> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void setProfileStatus(EProfileStatus profileStatus) {
            this.profileStatus = profileStatus;
        }
    }

    private static class PhoneNumberViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView;
        private TextView dataView;
        private View callButton;
        private View textButton;

        public PhoneNumberViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.profile_phone_number_item, parent, false));
            typeView = (TextView) itemView.findViewById(R.id.typeView);
            dataView = (TextView) itemView.findViewById(R.id.dataView);
            callButton = itemView.findViewById(R.id.callButton);
            textButton = itemView.findViewById(R.id.textButton);
        }

        private void setTextColorRes(TextView textView, @ColorRes int id) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), id));
        }

        /**
         * Paging numbers get the speaker icon text, which assumes callButton is a FontIconButton.
         */
        private void bindCallButton(IPhoneNumberItemViewModel itemViewModel) {
            if (itemViewModel.canBeCalled()) {
                callButton.setTag(itemViewModel);
                if (itemViewModel.isPagingNumber()) {
                    FontIconButton fontIconButton = (FontIconButton) callButton;
                    fontIconButton.setText(R.string.icon_speaker);
                }
                callButton.setVisibility(View.VISIBLE);
            } else {
                callButton.setVisibility(View.GONE);
            }
        }

        private void bindTextButton(IPhoneNumberItemViewModel itemViewModel, boolean isEnable) {
            // Same rule as ContactProfilePresenter.isSelectable: an "RC_EXT" number depends on
            // isEnable, and other numbers need SMS and no transfer.
            boolean showIcon = itemViewModel.getType().equals("RC_EXT")
                    ? isEnable
                    : !itemViewModel.canBeTransferred() && itemViewModel.canBeSms();
            if (showIcon) {
                textButton.setTag(itemViewModel.getE164());
                textButton.setVisibility(View.VISIBLE);
            } else {
                textButton.setVisibility(View.GONE);
            }
        }

        void bind(EContactType contactType, IPhoneNumberItemViewModel itemViewModel, boolean isEnable) {
            String typeLabels = ContactLabelHelper.getInstance().getPhoneLabel(
                    contactType, itemViewModel.getType());
            // A source suffix is added only when the item's own contact type differs from the
            // section's; an empty bare label hides the type view.
            if (itemViewModel.getContactType() != null && contactType != itemViewModel.getContactType()) {
                typeView.setText(typeLabels + ContactSourceHelper.getContactProfileSourceType(itemView.getContext(), itemViewModel.getContactType()));

            } else {
                typeView.setText(typeLabels);
            }
            typeView.setVisibility(TextUtils.isEmpty(typeLabels) ? View.GONE : View.VISIBLE);
            dataView.setText(itemViewModel.getLocalCanonical());
            int accessibilityFormatId = R.string.accessibility_profile_type_item;

            // Highlighted numbers use warning colors on both lines and the recent-item
            // accessibility text. Other numbers set their neutral colors explicitly, which resets
            // a recycled row.
            if (itemViewModel.shouldHightlight()) {
                setTextColorRes(dataView, R.color.colorWarningF02);
                setTextColorRes(typeView, R.color.colorWarningF02);
                accessibilityFormatId = R.string.accessibility_profile_recent_type_item;
            } else {
                setTextColorRes(dataView, R.color.colorNeutralF06);
                setTextColorRes(typeView, R.color.colorNeutralF05);
            }
            // Only paging numbers set a call-button description here.
            if (itemViewModel.isPagingNumber()) {
                callButton.setContentDescription(callButton.getContext().getString(R.string.accessibility_paging));
            }
            callButton.setVisibility(itemViewModel.canBeCalled() ? View.VISIBLE : View.GONE);
            callButton.setTag(itemViewModel);
            bindCallButton(itemViewModel);
            bindTextButton(itemViewModel, isEnable);

            // The description uses typeView's final text, suffix included, and the number passed
            // through AccessibilityUtils.spaceOutDigits.
            itemView.setContentDescription(itemView.getContext().getString(accessibilityFormatId, typeView.getText().toString(),
                    AccessibilityUtils.spaceOutDigits(itemViewModel.getLocalCanonical())));
        }
    }

}
