/*
 * Chat entry status with an unread count and a separate unread flag.
 */
package torravik

class ChatItem(val unreadCount: Int, val unread: Boolean) : MenuStatus(MenuItemId.CHAT)
