/*
 * Gathers the result, query text and item click callbacks into one type the fragment implements.
 */
package com.selvedex.foundation.contacts.search.local;

import com.selvedex.widgets.recyclerview.OnItemClickListener;
import com.selvedex.widgets.search.MaterialSearchView;

public interface LocalSearchFragmentContract extends LocalSearchView, MaterialSearchView.OnQueryTextListener, OnItemClickListener {
}
