/*
 * Gives typed access to the meeting information panel. inflate builds the meeting_info_view layout
 * and passes its root to bind, which looks up each required child by ID and hands them, with the
 * root cast to LinearLayout, to the private constructor. The children are ConstraintLayout groups
 * and text views for host, meeting ID, password, URL and encryption, Guideline views, copy images,
 * icon views, a scroll view, a title, a time text and a handle image. bind stops at the first
 * missing child and throws, so an instance exists only when every field is filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class MeetingInfoViewBinding implements ViewBinding {
  /**
   * The same object that bind received. bind only casts it, so getRoot() returns the inflated view
   * itself.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper that draws nothing, but it is still required here:
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline containerEndGuideline;

  @NonNull
  public final ImageView copyDetailsImageView;

  @NonNull
  public final ImageView copyPasswordImageView;

  @NonNull
  public final ImageView copyUrlImageView;

  /**
   * Declared as plain View, so any view class that carries this ID passes bind's type check.
   */
  @NonNull
  public final View dividerView;

  /**
   * Typed as FontIconTextView, like meetingLockImg. A plain TextView with this ID would make bind
   * throw ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final FontIconTextView encryptionIcon;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline hostGuideline;

  @NonNull
  public final TextView meetingEncryptionDescription;

  @NonNull
  public final ConstraintLayout meetingEncryptionLayout;

  @NonNull
  public final TextView meetingEncryptionText;

  @NonNull
  public final Guideline meetingIdGuideline;

  @NonNull
  public final ConstraintLayout meetingIdLayout;

  @NonNull
  public final TextView meetingIdText;

  @NonNull
  public final TextView meetingIdTextView;

  @NonNull
  public final Guideline meetingInfoGuideline;

  @NonNull
  public final ConstraintLayout meetingInfoHostLayout;

  @NonNull
  public final TextView meetingInfoHostText;

  @NonNull
  public final TextView meetingInfoHostTextView;

  @NonNull
  public final TextView meetingInfoPassword;

  @NonNull
  public final ConstraintLayout meetingInfoPasswordLayout;

  @NonNull
  public final TextView meetingInfoPasswordTextView;

  /**
   * bind's lookups descend into nested containers, so views placed inside this scroll view are
   * found by the same calls as top-level ones.
   */
  @NonNull
  public final ScrollView meetingInfoScrollView;

  @NonNull
  public final TextView meetingInfoTitle;

  @NonNull
  public final TextView meetingInfoUrl;

  @NonNull
  public final ConstraintLayout meetingInfoUrlLayout;

  @NonNull
  public final TextView meetingInfoUrlTextView;

  @NonNull
  public final TextView meetingInfoView;

  @NonNull
  public final FontIconTextView meetingLockImg;

  @NonNull
  public final TextView meetingTimeTextView;

  @NonNull
  public final ImageView meetingTopHandleView;

  @NonNull
  public final Guideline meetingUrlGuideline;

  /**
   * Private, so bind is the only way to build one. It stores its arguments without checks and
   * relies on bind never passing null.
   */
  private MeetingInfoViewBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline containerEndGuideline, @NonNull ImageView copyDetailsImageView,
      @NonNull ImageView copyPasswordImageView, @NonNull ImageView copyUrlImageView,
      @NonNull View dividerView, @NonNull FontIconTextView encryptionIcon,
      @NonNull Guideline endGuideline, @NonNull Guideline hostGuideline,
      @NonNull TextView meetingEncryptionDescription,
      @NonNull ConstraintLayout meetingEncryptionLayout, @NonNull TextView meetingEncryptionText,
      @NonNull Guideline meetingIdGuideline, @NonNull ConstraintLayout meetingIdLayout,
      @NonNull TextView meetingIdText, @NonNull TextView meetingIdTextView,
      @NonNull Guideline meetingInfoGuideline, @NonNull ConstraintLayout meetingInfoHostLayout,
      @NonNull TextView meetingInfoHostText, @NonNull TextView meetingInfoHostTextView,
      @NonNull TextView meetingInfoPassword,
      @NonNull ConstraintLayout meetingInfoPasswordLayout,
      @NonNull TextView meetingInfoPasswordTextView, @NonNull ScrollView meetingInfoScrollView,
      @NonNull TextView meetingInfoTitle, @NonNull TextView meetingInfoUrl,
      @NonNull ConstraintLayout meetingInfoUrlLayout, @NonNull TextView meetingInfoUrlTextView,
      @NonNull TextView meetingInfoView, @NonNull FontIconTextView meetingLockImg,
      @NonNull TextView meetingTimeTextView, @NonNull ImageView meetingTopHandleView,
      @NonNull Guideline meetingUrlGuideline) {
    // The fields are final and assigned once here, so a binding never switches views; binding
    // another hierarchy needs a new bind call.
    this.rootView = rootView;
    this.containerEndGuideline = containerEndGuideline;
    this.copyDetailsImageView = copyDetailsImageView;
    this.copyPasswordImageView = copyPasswordImageView;
    this.copyUrlImageView = copyUrlImageView;
    this.dividerView = dividerView;
    this.encryptionIcon = encryptionIcon;
    this.endGuideline = endGuideline;
    this.hostGuideline = hostGuideline;
    this.meetingEncryptionDescription = meetingEncryptionDescription;
    this.meetingEncryptionLayout = meetingEncryptionLayout;
    this.meetingEncryptionText = meetingEncryptionText;
    this.meetingIdGuideline = meetingIdGuideline;
    this.meetingIdLayout = meetingIdLayout;
    this.meetingIdText = meetingIdText;
    this.meetingIdTextView = meetingIdTextView;
    this.meetingInfoGuideline = meetingInfoGuideline;
    this.meetingInfoHostLayout = meetingInfoHostLayout;
    this.meetingInfoHostText = meetingInfoHostText;
    this.meetingInfoHostTextView = meetingInfoHostTextView;
    this.meetingInfoPassword = meetingInfoPassword;
    this.meetingInfoPasswordLayout = meetingInfoPasswordLayout;
    this.meetingInfoPasswordTextView = meetingInfoPasswordTextView;
    this.meetingInfoScrollView = meetingInfoScrollView;
    this.meetingInfoTitle = meetingInfoTitle;
    this.meetingInfoUrl = meetingInfoUrl;
    this.meetingInfoUrlLayout = meetingInfoUrlLayout;
    this.meetingInfoUrlTextView = meetingInfoUrlTextView;
    this.meetingInfoView = meetingInfoView;
    this.meetingLockImg = meetingLockImg;
    this.meetingTimeTextView = meetingTimeTextView;
    this.meetingTopHandleView = meetingTopHandleView;
    this.meetingUrlGuideline = meetingUrlGuideline;
  }

  /**
   * Returns the object bind received, narrowed from ViewBinding's View type to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so a non-null parent only supplies layout params. The view
   * is added afterwards only when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static MeetingInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meeting_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if bind throws, the inflated view stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static MeetingInfoViewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run in this fixed order, and each one first overwrites id, so when several views are
    // missing the earliest in this order is reported. Each of the 32 calls searches the subtree
    // again. Visibility is ignored, so a GONE view still counts as present.
    missingId: {
      id = R.id.containerEndGuideline;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root fails on
      // this first lookup and is reported as missing containerEndGuideline.
      Guideline containerEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (containerEndGuideline == null) {
        break missingId;
      }

      id = R.id.copyDetailsImageView;
      // findChildViewById walks rootView's children in order and returns the first match, so with
      // duplicate IDs the earliest subtree wins. The generic result is cast at this assignment, so
      // a view of another type throws ClassCastException here rather than yielding null.
      ImageView copyDetailsImageView = ViewBindings.findChildViewById(rootView, id);
      if (copyDetailsImageView == null) {
        break missingId;
      }

      id = R.id.copyPasswordImageView;
      // Each of the three copy images is a separate lookup under its own ID, and a view has only
      // one ID, so one shared view cannot satisfy two of them.
      ImageView copyPasswordImageView = ViewBindings.findChildViewById(rootView, id);
      if (copyPasswordImageView == null) {
        break missingId;
      }

      id = R.id.copyUrlImageView;
      ImageView copyUrlImageView = ViewBindings.findChildViewById(rootView, id);
      if (copyUrlImageView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.encryptionIcon;
      FontIconTextView encryptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (encryptionIcon == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.hostGuideline;
      Guideline hostGuideline = ViewBindings.findChildViewById(rootView, id);
      if (hostGuideline == null) {
        break missingId;
      }

      id = R.id.meetingEncryptionDescription;
      TextView meetingEncryptionDescription = ViewBindings.findChildViewById(rootView, id);
      if (meetingEncryptionDescription == null) {
        break missingId;
      }

      id = R.id.meetingEncryptionLayout;
      // The encryption group is as mandatory as the others: removing any of its views from the
      // layout makes bind throw.
      ConstraintLayout meetingEncryptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingEncryptionLayout == null) {
        break missingId;
      }

      id = R.id.meetingEncryptionText;
      TextView meetingEncryptionText = ViewBindings.findChildViewById(rootView, id);
      if (meetingEncryptionText == null) {
        break missingId;
      }

      id = R.id.meetingIdGuideline;
      Guideline meetingIdGuideline = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdGuideline == null) {
        break missingId;
      }

      id = R.id.meetingIdLayout;
      ConstraintLayout meetingIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdLayout == null) {
        break missingId;
      }

      id = R.id.meetingIdText;
      TextView meetingIdText = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdText == null) {
        break missingId;
      }

      id = R.id.meetingIdTextView;
      // meetingIdText and meetingIdTextView are separate IDs bound to separate fields. Both are
      // TextViews, so swapping these lookups would compile and bind each field to the other's
      // view.
      TextView meetingIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoGuideline;
      Guideline meetingInfoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoGuideline == null) {
        break missingId;
      }

      id = R.id.meetingInfoHostLayout;
      ConstraintLayout meetingInfoHostLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoHostLayout == null) {
        break missingId;
      }

      id = R.id.meetingInfoHostText;
      TextView meetingInfoHostText = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoHostText == null) {
        break missingId;
      }

      id = R.id.meetingInfoHostTextView;
      TextView meetingInfoHostTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoHostTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoPassword;
      TextView meetingInfoPassword = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoPassword == null) {
        break missingId;
      }

      id = R.id.meetingInfoPasswordLayout;
      // The password layout is looked up between meetingInfoPassword and
      // meetingInfoPasswordTextView, so when the layout and the last text view are both missing,
      // the layout is reported.
      ConstraintLayout meetingInfoPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoPasswordLayout == null) {
        break missingId;
      }

      id = R.id.meetingInfoPasswordTextView;
      TextView meetingInfoPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoPasswordTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoScrollView;
      ScrollView meetingInfoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoScrollView == null) {
        break missingId;
      }

      id = R.id.meetingInfoTitle;
      TextView meetingInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoTitle == null) {
        break missingId;
      }

      id = R.id.meetingInfoUrl;
      TextView meetingInfoUrl = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoUrl == null) {
        break missingId;
      }

      id = R.id.meetingInfoUrlLayout;
      ConstraintLayout meetingInfoUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoUrlLayout == null) {
        break missingId;
      }

      id = R.id.meetingInfoUrlTextView;
      TextView meetingInfoUrlTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoUrlTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoView;
      TextView meetingInfoView = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoView == null) {
        break missingId;
      }

      id = R.id.meetingLockImg;
      FontIconTextView meetingLockImg = ViewBindings.findChildViewById(rootView, id);
      if (meetingLockImg == null) {
        break missingId;
      }

      id = R.id.meetingTimeTextView;
      TextView meetingTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingTimeTextView == null) {
        break missingId;
      }

      id = R.id.meetingTopHandleView;
      // Typed as ImageView, so any ImageView subclass carrying this ID satisfies the check.
      ImageView meetingTopHandleView = ViewBindings.findChildViewById(rootView, id);
      if (meetingTopHandleView == null) {
        break missingId;
      }

      id = R.id.meetingUrlGuideline;
      // This is the last lookup, so reaching the return below means all 32 children were found.
      Guideline meetingUrlGuideline = ViewBindings.findChildViewById(rootView, id);
      if (meetingUrlGuideline == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup, so a wrong root type throws
      // ClassCastException only when all children exist. The argument order must match the
      // constructor's: many neighbours share a type, so a swap compiles and silently crosses
      // fields.
      return new MeetingInfoViewBinding((LinearLayout) rootView, containerEndGuideline,
          copyDetailsImageView, copyPasswordImageView, copyUrlImageView, dividerView, encryptionIcon,
          endGuideline, hostGuideline, meetingEncryptionDescription, meetingEncryptionLayout,
          meetingEncryptionText, meetingIdGuideline, meetingIdLayout, meetingIdText,
          meetingIdTextView, meetingInfoGuideline, meetingInfoHostLayout, meetingInfoHostText,
          meetingInfoHostTextView, meetingInfoPassword, meetingInfoPasswordLayout,
          meetingInfoPasswordTextView, meetingInfoScrollView, meetingInfoTitle, meetingInfoUrl,
          meetingInfoUrlLayout, meetingInfoUrlTextView, meetingInfoView, meetingLockImg,
          meetingTimeTextView, meetingTopHandleView, meetingUrlGuideline);
    }
    // getResourceName gives a package:type/entry name, for example one ending in id/meetingInfoUrl
    // when the URL text view is missing. The message is that name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name, not the raw integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
