/*
 * Base class for pager entries. It creates a fragment lazily and caches it on the first
 * getFragment call, and it derives a key from the hash of the title string. Subclasses supply only
 * createFragment and createTitle.
 */
package com.selvedex.widgets.viewpage;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * The PagerItem class
 * 基础PagerItem
 *
 */

public abstract class PagerItem {

  protected Context context;
  private Fragment fragment;

  public PagerItem(Context context) {
    this.context = context;
    fragment = null;
  }

  public Fragment getFragment() {
    // createFragment runs once per item unless it returns null, in which case it runs again on the
    // next call.
    if (fragment == null) {
      fragment = createFragment();
    }
    return fragment;
  }

  /**
   * get item key hash, for same title !
   */
  public int getKeyHash() {
    TextUtils.isEmpty(getTitle());
    // Items whose titles are equal get the same key; a null from createTitle throws in getTitle.
    return getTitle().hashCode();
  }

  public String getTitle() {
    return createTitle().toString();
  }

  /**
   * 由子类实现
   */
  protected abstract Fragment createFragment();

  protected abstract CharSequence createTitle();
}
