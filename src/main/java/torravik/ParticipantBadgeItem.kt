/*
 * Participant count stored in the primary badge tag when positive.
 */
package torravik

class ParticipantBadgeItem(val count: Int) : MenuStatus(MenuItemId.PARTICIPANTS)
