/*
 * InfiniteLoadingAdapter passes the clicked row view and its data index, not adapter position.
 */
package com.selvedex.widgets.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
