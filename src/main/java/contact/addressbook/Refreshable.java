/*
 * Implemented by anything that can reload its content on request.
 */
package contact.addressbook;

public interface Refreshable {
    void refresh();
}
