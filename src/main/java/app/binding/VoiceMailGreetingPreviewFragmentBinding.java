/*
 * Gives typed access to the views of the voice_mail_greeting_preview_fragment layout, whose root
 * is a ScrollView. inflate builds the layout detached from the parent, optionally attaches it, and
 * passes the root to bind. bind checks each required child by id in a fixed order, builds the
 * binding only when all are present, and casts the root to ScrollView as its last step. A missing
 * child produces a NullPointerException that carries the child's full resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class VoiceMailGreetingPreviewFragmentBinding implements ViewBinding {
  /**
   * The ScrollView root. It is cast from the view given to bind only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView categoryView;

  @NonNull
  public final TextView changePinView;

  /**
   * Found by id from the root, not through radioGroup; whether this button sits inside that group
   * depends on the layout.
   */
  @NonNull
  public final RadioButton customGreetRadioBtn;

  @NonNull
  public final RadioButton defaultGreetRadioBtn;

  @NonNull
  public final CardView detailInfoView;

  /**
   * Typed as a plain View, so any widget class carrying the dividerLine id is accepted. Every
   * other field requires the specific class named by its type.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView greetingContentTextView;

  @NonNull
  public final TextView greetingLabel;

  @NonNull
  public final TextView pinView;

  @NonNull
  public final FontIconTextView playBtn;

  @NonNull
  public final ConstraintLayout playerContainer;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView recordNewGreetingView;

  @NonNull
  public final FontIconTextView retryView;

  @NonNull
  public final TextView runtimeView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final LinearLayout voicemailPinView;

  /**
   * Private, so instances only come from bind, which passes a non-null view for every parameter.
   */
  private VoiceMailGreetingPreviewFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView categoryView, @NonNull TextView changePinView,
      @NonNull RadioButton customGreetRadioBtn, @NonNull RadioButton defaultGreetRadioBtn,
      @NonNull CardView detailInfoView, @NonNull View dividerLine,
      @NonNull ProgressBar downloadProgress, @NonNull TextView greetingContentTextView,
      @NonNull TextView greetingLabel, @NonNull TextView pinView, @NonNull FontIconTextView playBtn,
      @NonNull ConstraintLayout playerContainer, @NonNull RadioGroup radioGroup,
      @NonNull TextView recordNewGreetingView, @NonNull FontIconTextView retryView,
      @NonNull TextView runtimeView, @NonNull AppCompatSeekBar seekBar, @NonNull TextView totalTime,
      @NonNull LinearLayout voicemailPinView) {
    // Only references are stored here; the views stay in the hierarchy under rootView.
    this.rootView = rootView;
    this.categoryView = categoryView;
    this.changePinView = changePinView;
    this.customGreetRadioBtn = customGreetRadioBtn;
    this.defaultGreetRadioBtn = defaultGreetRadioBtn;
    this.detailInfoView = detailInfoView;
    this.dividerLine = dividerLine;
    this.downloadProgress = downloadProgress;
    this.greetingContentTextView = greetingContentTextView;
    this.greetingLabel = greetingLabel;
    this.pinView = pinView;
    this.playBtn = playBtn;
    this.playerContainer = playerContainer;
    this.radioGroup = radioGroup;
    this.recordNewGreetingView = recordNewGreetingView;
    this.retryView = retryView;
    this.runtimeView = runtimeView;
    this.seekBar = seekBar;
    this.totalTime = totalTime;
    this.voicemailPinView = voicemailPinView;
  }

  /**
   * Returns the ScrollView stored at construction, which is the same view bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceMailGreetingPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which lets bind cast it to
    // ScrollView; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.voice_mail_greeting_preview_fragment, parent, false);
    // parent may be null only when attachToParent is false; with true and a null parent, addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated by other code, provided its root is a ScrollView and it
   * contains every id looked up below.
   */
  @NonNull
  public static VoiceMailGreetingPreviewFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block gives every failed lookup one exit: break skips the constructor and leaves
    // id holding the id that was not found.
    missingId: {
      id = R.id.categoryView;
      TextView categoryView = ViewBindings.findChildViewById(rootView, id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.changePinView;
      TextView changePinView = ViewBindings.findChildViewById(rootView, id);
      if (changePinView == null) {
        break missingId;
      }

      id = R.id.customGreetRadioBtn;
      RadioButton customGreetRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (customGreetRadioBtn == null) {
        break missingId;
      }

      id = R.id.defaultGreetRadioBtn;
      RadioButton defaultGreetRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (defaultGreetRadioBtn == null) {
        break missingId;
      }

      id = R.id.detailInfoView;
      CardView detailInfoView = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoView == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      // Assigned to View, so this lookup only checks presence. Each other lookup also casts to its
      // declared type and throws ClassCastException if the view found is of another class.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.greetingContentTextView;
      TextView greetingContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (greetingContentTextView == null) {
        break missingId;
      }

      id = R.id.greetingLabel;
      TextView greetingLabel = ViewBindings.findChildViewById(rootView, id);
      if (greetingLabel == null) {
        break missingId;
      }

      id = R.id.pinView;
      TextView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.playBtn;
      FontIconTextView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      ConstraintLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recordNewGreetingView;
      TextView recordNewGreetingView = ViewBindings.findChildViewById(rootView, id);
      if (recordNewGreetingView == null) {
        break missingId;
      }

      id = R.id.retryView;
      FontIconTextView retryView = ViewBindings.findChildViewById(rootView, id);
      if (retryView == null) {
        break missingId;
      }

      id = R.id.runtimeView;
      TextView runtimeView = ViewBindings.findChildViewById(rootView, id);
      if (runtimeView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.voicemailPinView;
      LinearLayout voicemailPinView = ViewBindings.findChildViewById(rootView, id);
      if (voicemailPinView == null) {
        break missingId;
      }

      // The ScrollView cast comes after all lookups, so a wrong root type is reported only once
      // every child has been found.
      return new VoiceMailGreetingPreviewFragmentBinding((ScrollView) rootView, categoryView,
          changePinView, customGreetRadioBtn, defaultGreetRadioBtn, detailInfoView, dividerLine,
          downloadProgress, greetingContentTextView, greetingLabel, pinView, playBtn, playerContainer,
          radioGroup, recordNewGreetingView, retryView, runtimeView, seekBar, totalTime,
          voicemailPinView);
    }
    // For example, if seekBar is absent, the sixteen earlier lookups succeed and id equals
    // R.id.seekBar at the break, so the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
