package com.selvedex.widgets.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/** A list adapter in sections; a {@link PinnedHeaderListView} pins the first visible row's section title. */
public abstract class PinnedHeaderListAdapter extends BaseAdapter implements SectionIndexer {

    /** A row's place in its section: header is the section title on the section's first row, else null. */
    public static class RowEntity {
        public final int section;
        public final String header;

        RowEntity(int section, String header) {
            this.section = section;
            this.header = header;
        }
    }

    protected final Context context;
    private SectionIndexer sectionIndexer;

    public PinnedHeaderListAdapter(Context context) {
        this.context = context;
    }

    public abstract View createPinnedHeaderView(Context context, ViewGroup parent);

    public abstract void configurePinnedHeaderView(View pinnedHeaderView, String title);

    public SectionIndexer getSectionIndexer() {
        return sectionIndexer;
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer == null ? new Object[0] : sectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer == null ? -1 : sectionIndexer.getSectionForPosition(position);
    }

    /** The title of the section that holds [position], or "" if none. */
    public String getSectionTitle(int position) {
        int section = getSectionForPosition(position);
        Object[] sections = getSections();
        return section >= 0 && section < sections.length && sections[section] != null ? sections[section].toString() : "";
    }

    public RowEntity getRowEntity(int position) {
        int section = getSectionForPosition(position);
        boolean first = section >= 0 && getPositionForSection(section) == position;
        return new RowEntity(section, first ? getSectionTitle(position) : null);
    }
}
