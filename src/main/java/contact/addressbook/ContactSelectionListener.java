/*
 * Callback that receives the address book item the user picked.
 */
package contact.addressbook;

import com.belrozo.videobox.view.IMAddrBookItem;

public interface ContactSelectionListener {
    void onContactSelected(IMAddrBookItem item);
}
