/*
 * Participant total shown as the badge number, with no badge background.
 */
package torravik

class ParticipantCountItem(val participantCount: Int) : MenuStatus(MenuItemId.PARTICIPANTS)
