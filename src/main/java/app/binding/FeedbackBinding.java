/*
 * Collects the views of the feedback screen, whose root is a ScrollView. bind checks eleven
 * required descendants one after another and either returns them all in a single holder or throws,
 * naming the first one that is missing. The class offers only bind, so callers must already have
 * built the view tree and pass its root in.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull private final ScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final View dividerLine1;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final EditText feedbackDetail;

  @NonNull
  public final RelativeLayout feedbackLayout;

  @NonNull
  public final RadioButton othersRadio;

  @NonNull
  public final RadioButton problemRadio;

  @NonNull
  public final TextView feedbackTextTitle;

  @NonNull
  public final TextView logDisclaimer;

  @NonNull
  public final ConstraintLayout meetingFeedBackContainer;

  @NonNull
  public final RelativeLayout reportProblemLayout;

  private FeedbackBinding(@NonNull ScrollView rootView, @NonNull TextView description,
      @NonNull View dividerLine1, @NonNull View dividerLine2, @NonNull EditText feedbackDetail,
      @NonNull RelativeLayout feedbackLayout, @NonNull RadioButton othersRadio,
      @NonNull RadioButton problemRadio, @NonNull TextView feedbackTextTitle,
      @NonNull TextView logDisclaimer, @NonNull ConstraintLayout meetingFeedBackContainer,
      @NonNull RelativeLayout reportProblemLayout) {
    this.rootView = rootView;
    this.description = description;
    this.dividerLine1 = dividerLine1;
    this.dividerLine2 = dividerLine2;
    this.feedbackDetail = feedbackDetail;
    this.feedbackLayout = feedbackLayout;
    this.othersRadio = othersRadio;
    this.problemRadio = problemRadio;
    this.feedbackTextTitle = feedbackTextTitle;
    this.logDisclaimer = logDisclaimer;
    this.meetingFeedBackContainer = meetingFeedBackContainer;
    this.reportProblemLayout = reportProblemLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit. Each failed lookup stores its id and breaks out to
    // the throw below, while full success returns from inside the block, so the code after the
    // block runs only on failure.
    missingId: {
      // Field names differ from the layout ids in several places: description comes from
      // descriptionText and feedbackDetail from feedbackDetailEdit. Search the layout by the id in
      // the lookup, not by the field name.
      TextView description = ViewBindings.findChildViewById(rootView, R.id.descriptionText);
      if (description == null) {
        id = R.id.descriptionText;
        break missingId;
      }

      View dividerLine1 = ViewBindings.findChildViewById(rootView, R.id.dividerLine1);
      if (dividerLine1 == null) {
        id = R.id.dividerLine1;
        break missingId;
      }

      View dividerLine2 = ViewBindings.findChildViewById(rootView, R.id.dividerLine2);
      if (dividerLine2 == null) {
        id = R.id.dividerLine2;
        break missingId;
      }

      EditText feedbackDetail = ViewBindings.findChildViewById(rootView, R.id.feedbackDetailEdit);
      if (feedbackDetail == null) {
        id = R.id.feedbackDetailEdit;
        break missingId;
      }

      RelativeLayout feedbackLayout = ViewBindings.findChildViewById(rootView, R.id.feedbackLayout);
      if (feedbackLayout == null) {
        id = R.id.feedbackLayout;
        break missingId;
      }

      // The two radio buttons are looked up separately; nothing here links them into a group or
      // checks which one is selected.
      RadioButton othersRadio = ViewBindings.findChildViewById(rootView, R.id.feedbackOthersRadioButton);
      if (othersRadio == null) {
        id = R.id.feedbackOthersRadioButton;
        break missingId;
      }

      RadioButton problemRadio = ViewBindings.findChildViewById(rootView, R.id.feedbackProblemRadioButton);
      if (problemRadio == null) {
        id = R.id.feedbackProblemRadioButton;
        break missingId;
      }

      TextView feedbackTextTitle = ViewBindings.findChildViewById(rootView, R.id.feedbackTextTitle);
      if (feedbackTextTitle == null) {
        id = R.id.feedbackTextTitle;
        break missingId;
      }

      TextView logDisclaimer = ViewBindings.findChildViewById(rootView, R.id.logDisclaimerTv);
      if (logDisclaimer == null) {
        id = R.id.logDisclaimerTv;
        break missingId;
      }

      ConstraintLayout meetingFeedBackContainer = ViewBindings.findChildViewById(rootView,
          R.id.meetingFeedBackContainer);
      if (meetingFeedBackContainer == null) {
        id = R.id.meetingFeedBackContainer;
        break missingId;
      }

      RelativeLayout reportProblemLayout = ViewBindings.findChildViewById(rootView, R.id.reportProblemLayout);
      if (reportProblemLayout == null) {
        id = R.id.reportProblemLayout;
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast assumes the layout root is a
      // ScrollView and throws ClassCastException otherwise, after every child lookup has already
      // passed.
      return new FeedbackBinding((ScrollView) rootView, description, dividerLine1, dividerLine2,
          feedbackDetail, feedbackLayout, othersRadio, problemRadio, feedbackTextTitle,
          logDisclaimer, meetingFeedBackContainer, reportProblemLayout);
    }
    // getResourceName turns the stored id into its full package, type and entry name, so the
    // message names the first missing view in lookup order. If description and logDisclaimer were
    // both absent, only descriptionText would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
