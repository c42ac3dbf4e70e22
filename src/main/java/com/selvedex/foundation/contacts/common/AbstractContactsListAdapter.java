/*
 * Adapts a sectioned contact data source to a pinned-header list. The constructor and
 * setDataSource store the source and build a section indexer from its section names and
 * per-section row counts. getItem uses that indexer to map a flat position back to a section and
 * an offset within it. getView reuses or inflates a row, sets its section letter, and then hands
 * the row to the subclass's bindItem. Subclasses can route row clicks through attachClickListener,
 * which forwards the position stored in the row's tag to the registered ItemClickListener.
 */
package com.selvedex.foundation.contacts.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.common.presence.PresenceAvatarView;
import com.selvedex.core.IContact;
import com.selvedex.foundation.contacts.selection.ContactSelectionExtKt;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.listview.PinnedHeaderListAdapter;

/**
 * Abstract contacts list adapter backed by a {@link ContactsDataSource}.
 */
public abstract class AbstractContactsListAdapter extends PinnedHeaderListAdapter {

    private static final String TAG = "AbstractContactsListAdapter";

    /**
     * Read on every getCount and getItem call; it must be non-null before the constructor returns,
     * because setDataSource immediately queries it for sections.
     */
    private ContactsDataSource dataSource;
    /**
     * When false, bindSectionHeader hides the per-row header of every row instead of looking up
     * its section text.
     */
    private boolean headerVisible = true;

    /**
     * the click listener.
     */
    private ItemClickListener clickListener;

    /**Contacts list view holder.**/
    public static class ContactViewHolder {
        public final View rootView;
        /**
         * Private, but getView in the outer class still reads it to bind the row's section letter.
         */
        private final TextView sectionHeaderView;
        public final PresenceAvatarView avatarView;
        public final TextView mainTextView;
        public final TextView extensionTextView;
        public final TextView summaryTextView;
        public final Button actionButton;
        public final ImageView sourceIconView;

        public ContactViewHolder(View rootView) {
            this.rootView = rootView;
            sectionHeaderView = (TextView) rootView.findViewById(R.id.section_header_view);
            avatarView = (PresenceAvatarView)rootView.findViewById(R.id.avatar_view);
            mainTextView = (TextView)rootView.findViewById(R.id.main_text);
            extensionTextView = (TextView)rootView.findViewById(R.id.extension_text);
            summaryTextView = (TextView)rootView.findViewById(R.id.summary_text);
            actionButton = (Button)rootView.findViewById(R.id.action_button);
            sourceIconView = (ImageView) rootView.findViewById(R.id.source_icon_image_view);
        }

        public void bindContact(IContact contact) {
            // The extension line appears only for RC or Glip members who have a non-empty
            // extension number, and is collapsed for everyone else.
            if (ContactSelectionExtKt.isRcOrGlipMember(contact) && !TextUtils.isEmpty(contact.getRcExtensionNumber())) {
                extensionTextView.setText(extensionTextView.getContext().getString(R.string.extension_head, contact.getRcExtensionNumber()));
                extensionTextView.setVisibility(View.VISIBLE);
            } else {
                extensionTextView.setVisibility(View.GONE);
            }

            // For the user's own contact, the suffix_me resource is used as a format pattern that
            // takes the display name; other contacts show the display name unchanged.
            String display = contact.isSelf() ? String.format(mainTextView.getContext().getString(R.string.suffix_me), contact.getDisplayName()) : contact.getDisplayName();
            mainTextView.setText(display);

            // An empty or null subtitle collapses the summary line so it takes no space.
            if (TextUtils.isEmpty(contact.getSubtitle())) {
                summaryTextView.setVisibility(View.GONE);
            } else {
                summaryTextView.setVisibility(View.VISIBLE);
                summaryTextView.setText(contact.getSubtitle());
            }
        }
    }

    /**
     * the event handler.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The clicked view's tag must hold its Integer list position, as set by the
                // subclass; a tag of any other type would throw ClassCastException here.
                clickListener.onItemClick2((Integer)v.getTag(), v);
            }
        }
    };

    /**
     * the item click listener.
     */
    public interface ItemClickListener {
        /**
         * Call the function to do item click.
         *
         * @param position the position of the item.
         * @param view the view of the item.
         */
        public void onItemClick2(int position, View view);
    }

    /**
     * Constructor of abstract contacts list adapter.
     *
     * @param context the context.
     * @param dataSource the contacts list data source.
     */
    public AbstractContactsListAdapter(Context context, ContactsDataSource dataSource) {
        super(context);
        // Building the indexer right away means the data source's sections are indexed before the
        // list first asks for rows.
        setDataSource(dataSource);
    }

    @Override
    public View createPinnedHeaderView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_pinned_header_view, viewGroup,
                false);
    }

    /**
     * Returns the total count of person entity.
     *
     * @return the total count of person entity.
     */
    @Override
    public int getCount() {
        return dataSource.getCount();
    }

    /**
     * Returns the person entity at the specificated position.
     *
     * @param position the position.
     * @return the person entity at the position.
     */
    @Nullable
    @Override
    public Object getItem(int position) {
        // Worked example: with section starts [0, 3, 7], position 5 falls in section 1, so
        // positionInSection is 5 - 3 = 2 and the item is getItemAt(1, 2).
        int sectionId = getSectionForPosition(position);
        int positionInSection = position - getPositionForSection(sectionId);

        // A negative section or offset means the position precedes every indexed section, so there
        // is no item to return.
        if (sectionId < 0 || positionInSection < 0) {
            return null;
        }
        return dataSource.getItemAt(sectionId, positionInSection);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row already carries its holder in the tag; only new rows are inflated and
        // tagged.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.contacts_list_item, parent, false);
            view.setTag(new ContactViewHolder(view));
        }
        ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();
        // The header is bound before the subclass binds the contact, so bindItem sees a row whose
        // section letter is already set.
        bindSectionHeader(viewHolder.sectionHeaderView, position);
        bindItem(viewHolder, position);
        return view;
    }

    /** Without headers (an unindexed list) the rows show no section letter. */
    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        // Rebinds the visible rows so their headers appear or disappear at once.
        notifyDataSetChanged();
    }

    private void bindSectionHeader(TextView sectionHeaderView, int position) {
        if (!headerVisible) {
            sectionHeaderView.setVisibility(View.GONE);
            return;
        }
        PinnedHeaderListAdapter.RowEntity rowEntity = getRowEntity(position);
        if (!TextUtils.isEmpty(rowEntity.header)) {
            sectionHeaderView.setText(rowEntity.header);
            sectionHeaderView.setVisibility(View.VISIBLE);
        } else {
            sectionHeaderView.setText("");
            // INVISIBLE rather than GONE keeps the header's space reserved, so rows with and
            // without a letter stay aligned in the same column.
            sectionHeaderView.setVisibility(View.INVISIBLE);
        }
    }

    protected abstract void bindItem(ContactViewHolder viewHolder, int position);

    @Override
    public void configurePinnedHeaderView(View context, String text) {
        if (!TextUtils.isEmpty(text)) {
            ((TextView) context).setText(text);
            context.setVisibility(View.VISIBLE);
        } else {
            ((TextView) context).setText("");
            // Unlike row headers, the pinned header is removed entirely when there is no section
            // text.
            context.setVisibility(View.GONE);
        }
    }

    protected void attachClickListener(View viewItem) {
        viewItem.setOnClickListener(clickHandler);
    }

    /**
     * set the item click listener.
     *
     * @param listener the item click listener.
     */
    public void setItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * set the contacts list data source.
     *
     * @param dataSource the contacts list data source.
     */
    public void setDataSource(ContactsDataSource dataSource) {
        this.dataSource = dataSource;
        Logger2.debug(TAG, new StringBuffer()
                .append("(AbstractContactsListAdapter.java:51) setViewModel ")
                .append("Update the contacts.").toString());
        // The indexer is derived from the source, so it must be rebuilt whenever the source is
        // replaced.
        updateSectionIndexer();
    }

    private void updateSectionIndexer() {
        int sectionCount = dataSource.getSectionCount();
        // With zero sections, the method returns without calling setSectionIndexer, so any indexer
        // set earlier stays in place.
        if (sectionCount <= 0) {
            Logger2.info(TAG, new StringBuffer()
                    .append("(AbstractContactsListAdapter.java:123) setSectionsIndexer ")
                    .append("0 sections.").toString());
            return;
        }

        String[] sectionArray = new String[sectionCount];
        // This assumes getSections has exactly sectionCount entries, matching the array built
        // here.
        dataSource.getSections().toArray(sectionArray);
        int[] posArray = new int[sectionCount];
        posArray[0] = 0;
        // Each start is the previous start plus the previous section's row count. For example,
        // counts [3, 4, 2] give starts [0, 3, 7]; the last count is never needed.
        for (int i = 1; i < sectionCount; i++) {
            posArray[i] = posArray[i - 1] + dataSource.getRowCountInSection(i - 1);
        }
        setSectionIndexer(new ContactsSectionIndexer(sectionArray, posArray));
    }
}
