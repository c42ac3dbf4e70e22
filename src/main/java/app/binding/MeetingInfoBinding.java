/*
 * Binds the layout R.layout.meeting_info_fragment, a RelativeLayout holding an avatar image, text
 * fields, a button, a container, a divider view and two constraint Barriers, to typed final
 * fields. inflate builds the tree and hands the root to bind. bind resolves twelve children by id
 * in a fixed order, stopping at the first one that is absent and reporting its id in a
 * NullPointerException. Otherwise it returns a binding in which every field is non-null. The
 * content field is the root itself, so content and getRoot() refer to the same RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class MeetingInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * content is not looked up by id; bind sets it to the root view, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final RelativeLayout content;

  /**
   * detailAvatar and the views below it are found by findChildViewById, which searches descendants
   * of the root and never the root itself.
   */
  @NonNull
  public final ImageView detailAvatar;

  @NonNull
  public final TextView detailJoinBtn;

  @NonNull
  public final TextView detailLocationText;

  @NonNull
  public final FontIconButton detailMoreBtn;

  @NonNull
  public final TextView detailStartDateText;

  @NonNull
  public final TextView detailStateText;

  @NonNull
  public final TextView detailTimeIntervalText;

  @NonNull
  public final TextView detailTitleText;

  @NonNull
  public final ConstraintLayout infoContainer;

  /**
   * Typed as plain View, so any widget with R.id.lineView satisfies the lookup.
   */
  @NonNull
  public final View lineView;

  /**
   * timeBarrier and barrier are ConstraintLayout Barrier helpers; they are found by id like the
   * other views.
   */
  @NonNull
  public final Barrier timeBarrier;

  private MeetingInfoBinding(@NonNull RelativeLayout rootView, @NonNull Barrier barrier,
      @NonNull RelativeLayout content, @NonNull ImageView detailAvatar,
      @NonNull TextView detailJoinBtn, @NonNull TextView detailLocationText,
      @NonNull FontIconButton detailMoreBtn, @NonNull TextView detailStartDateText,
      @NonNull TextView detailStateText, @NonNull TextView detailTimeIntervalText,
      @NonNull TextView detailTitleText, @NonNull ConstraintLayout infoContainer,
      @NonNull View lineView, @NonNull Barrier timeBarrier) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.content = content;
    this.detailAvatar = detailAvatar;
    this.detailJoinBtn = detailJoinBtn;
    this.detailLocationText = detailLocationText;
    this.detailMoreBtn = detailMoreBtn;
    this.detailStartDateText = detailStartDateText;
    this.detailStateText = detailStateText;
    this.detailTimeIntervalText = detailTimeIntervalText;
    this.detailTitleText = detailTitleText;
    this.infoContainer = infoContainer;
    this.lineView = lineView;
    this.timeBarrier = timeBarrier;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // The barrier lookup comes before the root cast, so a missing barrier is reported before a
      // root of the wrong type could surface as ClassCastException.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout; it never breaks
      // to the missing-id path.
      RelativeLayout content = (RelativeLayout) rootView;

      // Each following lookup first stores its id and then checks for null. For example, if
      // detailAvatar exists but detailJoinBtn does not, id holds R.id.detailJoinBtn when the break
      // fires.
      id = R.id.detailAvatar;
      ImageView detailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (detailAvatar == null) {
        break missingId;
      }

      id = R.id.detailJoinBtn;
      TextView detailJoinBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailJoinBtn == null) {
        break missingId;
      }

      id = R.id.detailLocationText;
      TextView detailLocationText = ViewBindings.findChildViewById(rootView, id);
      if (detailLocationText == null) {
        break missingId;
      }

      id = R.id.detailMoreBtn;
      FontIconButton detailMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailMoreBtn == null) {
        break missingId;
      }

      id = R.id.detailStartDateText;
      TextView detailStartDateText = ViewBindings.findChildViewById(rootView, id);
      if (detailStartDateText == null) {
        break missingId;
      }

      id = R.id.detailStateText;
      TextView detailStateText = ViewBindings.findChildViewById(rootView, id);
      if (detailStateText == null) {
        break missingId;
      }

      id = R.id.detailTimeIntervalText;
      TextView detailTimeIntervalText = ViewBindings.findChildViewById(rootView, id);
      if (detailTimeIntervalText == null) {
        break missingId;
      }

      id = R.id.detailTitleText;
      TextView detailTitleText = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleText == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      // infoContainer must be a ConstraintLayout, since findChildViewById casts the result to the
      // declared type.
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // timeBarrier is the last required lookup, so reaching the return below means all twelve
      // views were found.
      id = R.id.timeBarrier;
      Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeBarrier == null) {
        break missingId;
      }

      // The root is passed as both rootView and content, matching the earlier cast.
      return new MeetingInfoBinding((RelativeLayout) rootView, barrier, content, detailAvatar,
          detailJoinBtn, detailLocationText, detailMoreBtn, detailStartDateText, detailStateText,
          detailTimeIntervalText, detailTitleText, infoContainer, lineView, timeBarrier);
    }
    // Only a break reaches this line, and getResourceName turns that id into package:type/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MeetingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's own root for bind, while parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.meeting_info_fragment, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
