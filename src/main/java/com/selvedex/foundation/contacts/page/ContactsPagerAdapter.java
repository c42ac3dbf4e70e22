/*
 * Holds two page lists, one for browsing and one for search, and passes whichever the showAltList
 * flag picks to the cached fragment adapter through setItems. The super constructor gets an empty
 * list, and both the constructor and updatePages store the new lists and then republish them.
 */
package com.selvedex.foundation.contacts.page;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactsPagerAdapter extends FragmentCachePagerAdapter {
   private List<ContactTabPage> contactPages;
   private List<SearchTabPage> altContactPages;
   private boolean showAltList = false;

   public ContactsPagerAdapter(FragmentManager fm, List<ContactTabPage> normalPages, List<SearchTabPage> searchPages) {
      super(fm, new ArrayList());
      this.contactPages = normalPages;
      this.altContactPages = searchPages;
      refreshPages();
   }

   private void refreshPages() {
      if (this.showAltList) {
         this.setItems(this.altContactPages);
      } else {
         this.setItems(this.contactPages);
      }

   }

   /**
    * Reads the hint from the browsing list at this position, even when the search list is shown.
    */
   @StringRes
   int getTitleResId(int position) {
      return this.contactPages.get(position).getSearchHintRes();
   }

   void updatePages(List<ContactTabPage> normalPages, List<SearchTabPage> searchPages) {
      this.contactPages = normalPages;
      this.altContactPages = searchPages;
      this.refreshPages();
   }

   /**
    * Republishes only when the value actually changes, so repeated calls with the same flag leave
    * the items alone.
    */
   public void setShowAltList(boolean showAltList) {
      if (this.showAltList != showAltList) {
         this.showAltList = showAltList;
         this.refreshPages();
      }
   }
}
