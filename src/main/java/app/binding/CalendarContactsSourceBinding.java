/*
 * Binds a source-selection layout rooted at a LinearLayout. It holds four options (calendars,
 * contacts, drive and gal), each with a check box, a ConstraintLayout group, a title text and a
 * message text, plus a scroll view, a delete button, an OK button, a title and an image. bind
 * resolves all twenty-one children by id, in the same order as the fields, and stops at the first
 * one missing, throwing with its resource name. Otherwise it returns one instance whose public
 * fields give direct access to every view, while getRoot hands back the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class CalendarContactsSourceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields come in sets of four per option, sharing a prefix: check box, group, message text and
   * title text.
   */
  @NonNull
  public final CheckBox calendarsCheckBox;

  @NonNull
  public final ConstraintLayout calendarsGroup;

  @NonNull
  public final TextView calendarsMessageText;

  @NonNull
  public final TextView calendarsTitleText;

  @NonNull
  public final CheckBox contactsCheckBox;

  @NonNull
  public final ConstraintLayout contactsGroup;

  @NonNull
  public final TextView contactsMessageText;

  @NonNull
  public final TextView contactsTitleText;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final FontIconButton deleteButton;

  @NonNull
  public final CheckBox driveCheckBox;

  @NonNull
  public final ConstraintLayout driveGroup;

  @NonNull
  public final TextView driveMessageText;

  @NonNull
  public final TextView driveTitleText;

  @NonNull
  public final CheckBox galCheckBox;

  @NonNull
  public final ConstraintLayout galGroup;

  @NonNull
  public final TextView galMessageText;

  @NonNull
  public final TextView galTitleText;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView selectTitleText;

  @NonNull
  public final ImageView sourceImageView;

  /**
   * Takes every view already resolved, so the constructor does no lookups and no checks of its
   * own.
   */
  private CalendarContactsSourceBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox calendarsCheckBox, @NonNull ConstraintLayout calendarsGroup,
      @NonNull TextView calendarsMessageText, @NonNull TextView calendarsTitleText,
      @NonNull CheckBox contactsCheckBox, @NonNull ConstraintLayout contactsGroup,
      @NonNull TextView contactsMessageText, @NonNull TextView contactsTitleText,
      @NonNull NestedScrollView contentScrollView, @NonNull FontIconButton deleteButton,
      @NonNull CheckBox driveCheckBox, @NonNull ConstraintLayout driveGroup,
      @NonNull TextView driveMessageText, @NonNull TextView driveTitleText,
      @NonNull CheckBox galCheckBox, @NonNull ConstraintLayout galGroup,
      @NonNull TextView galMessageText, @NonNull TextView galTitleText, @NonNull Button okButton,
      @NonNull TextView selectTitleText, @NonNull ImageView sourceImageView) {
    this.rootView = rootView;
    this.calendarsCheckBox = calendarsCheckBox;
    this.calendarsGroup = calendarsGroup;
    this.calendarsMessageText = calendarsMessageText;
    this.calendarsTitleText = calendarsTitleText;
    this.contactsCheckBox = contactsCheckBox;
    this.contactsGroup = contactsGroup;
    this.contactsMessageText = contactsMessageText;
    this.contactsTitleText = contactsTitleText;
    this.contentScrollView = contentScrollView;
    this.deleteButton = deleteButton;
    this.driveCheckBox = driveCheckBox;
    this.driveGroup = driveGroup;
    this.driveMessageText = driveMessageText;
    this.driveTitleText = driveTitleText;
    this.galCheckBox = galCheckBox;
    this.galGroup = galGroup;
    this.galMessageText = galMessageText;
    this.galTitleText = galTitleText;
    this.okButton = okButton;
    this.selectTitleText = selectTitleText;
    this.sourceImageView = sourceImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarContactsSourceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order; if more than one child is absent, only the first one in this
      // order is reported.
      id = R.id.calendarsCheckBox;
      CheckBox calendarsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (calendarsCheckBox == null) {
        break missingId;
      }

      id = R.id.calendarsGroup;
      ConstraintLayout calendarsGroup = ViewBindings.findChildViewById(rootView, id);
      if (calendarsGroup == null) {
        break missingId;
      }

      // Ids mix naming styles, snake_case for the calendars and contacts texts and camelCase for
      // the drive and gal texts, so each field must keep pointing at its exact layout id.
      id = R.id.calendars_message_text_view;
      TextView calendarsMessageText = ViewBindings.findChildViewById(rootView, id);
      if (calendarsMessageText == null) {
        break missingId;
      }

      id = R.id.calendars_title_text_view;
      TextView calendarsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (calendarsTitleText == null) {
        break missingId;
      }

      // The id here is contactCheckBox, singular, while the field is contactsCheckBox.
      id = R.id.contactCheckBox;
      CheckBox contactsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (contactsCheckBox == null) {
        break missingId;
      }

      id = R.id.contactsGroup;
      ConstraintLayout contactsGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactsGroup == null) {
        break missingId;
      }

      id = R.id.contacts_message_text_view;
      TextView contactsMessageText = ViewBindings.findChildViewById(rootView, id);
      if (contactsMessageText == null) {
        break missingId;
      }

      id = R.id.contacts_title_text_view;
      TextView contactsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (contactsTitleText == null) {
        break missingId;
      }

      // findChildViewById searches the views beneath rootView at any depth, so these children need
      // not be direct children of the LinearLayout.
      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      // The field deleteButton maps to the id delete.
      id = R.id.delete;
      FontIconButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.driveCheckBox;
      CheckBox driveCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (driveCheckBox == null) {
        break missingId;
      }

      id = R.id.driveGroup;
      ConstraintLayout driveGroup = ViewBindings.findChildViewById(rootView, id);
      if (driveGroup == null) {
        break missingId;
      }

      id = R.id.driveMessageTextView;
      TextView driveMessageText = ViewBindings.findChildViewById(rootView, id);
      if (driveMessageText == null) {
        break missingId;
      }

      id = R.id.driveTitleTextView;
      TextView driveTitleText = ViewBindings.findChildViewById(rootView, id);
      if (driveTitleText == null) {
        break missingId;
      }

      id = R.id.galCheckBox;
      CheckBox galCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (galCheckBox == null) {
        break missingId;
      }

      id = R.id.galGroup;
      ConstraintLayout galGroup = ViewBindings.findChildViewById(rootView, id);
      if (galGroup == null) {
        break missingId;
      }

      id = R.id.galMessageTextView;
      TextView galMessageText = ViewBindings.findChildViewById(rootView, id);
      if (galMessageText == null) {
        break missingId;
      }

      id = R.id.galTitleTextView;
      TextView galTitleText = ViewBindings.findChildViewById(rootView, id);
      if (galTitleText == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.select_title_text_view;
      TextView selectTitleText = ViewBindings.findChildViewById(rootView, id);
      if (selectTitleText == null) {
        break missingId;
      }

      id = R.id.sourceImageView;
      ImageView sourceImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourceImageView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; many neighbours share a type,
      // such as the TextView pairs, so a swap would still compile but bind the wrong views.
      return new CalendarContactsSourceBinding((LinearLayout) rootView, calendarsCheckBox,
          calendarsGroup, calendarsMessageText, calendarsTitleText, contactsCheckBox, contactsGroup,
          contactsMessageText, contactsTitleText, contentScrollView, deleteButton, driveCheckBox,
          driveGroup, driveMessageText, driveTitleText, galCheckBox, galGroup, galMessageText,
          galTitleText, okButton, selectTitleText, sourceImageView);
    }
    // Reached only by a break, with id holding the id just found missing; getResourceName throws
    // Resources.NotFoundException if that id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
