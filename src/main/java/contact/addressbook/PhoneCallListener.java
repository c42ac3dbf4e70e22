/*
 * Callbacks for changes to a contact and to its status with a code, its name, its email and its
 * jid.
 */
package contact.addressbook;

public interface PhoneCallListener {
    void onContactEvent(ContactEntry contact);

    void onStatusChanged(String status, int code);

    void onNameChanged(String name);

    void onEmailChanged(String email);

    void onJidChanged(String jid);
}
