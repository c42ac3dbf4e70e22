/*
 * Gives typed access to the views of the rcv_dial_in_fragment layout, whose root is a ScrollView.
 * inflate builds that layout detached from the parent and passes its root to bind. bind looks up
 * each required child by id in a fixed order and wraps the separator child in a SingleViewBinding
 * before storing it. If any lookup returns null, no binding is built and a NullPointerException
 * names the missing id; the resulting fields are final and set once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.SingleViewBinding;

import com.attofficeathand.android.R;

/**
 * Every public field refers to a view found inside the ScrollView root and is non-null once the
 * binding exists.
 */
public final class RcvIxvaLorFragmentBinding implements ViewBinding {
  /**
   * The ScrollView returned by getRoot. bind casts the view it receives to this type only at
   * construction, after all lookups have succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView countryTitleTextView;

  @NonNull
  public final TextView ixvaLorHintMessageTextView;

  @NonNull
  public final CardView ixvaLorNumberCardView;

  @NonNull
  public final RecyclerView ixvaLorNumbersRecyclerView;

  /**
   * Holds the SingleViewBinding built from the child with id lineSeparaterView, rather than that
   * child view itself.
   */
  @NonNull
  public final SingleViewBinding lineSeparatorBinding;

  @NonNull
  public final LinearLayout meetingIdContainer;

  @NonNull
  public final TextView meetingIdContentView;

  @NonNull
  public final TextView meetingIdTextView;

  @NonNull
  public final TextView meetingInfoHintTextView;

  @NonNull
  public final TextView meetingInfoTextView;

  @NonNull
  public final TextView meetingPasswordContentView;

  @NonNull
  public final TextView meetingPasswordTextView;

  @NonNull
  public final LinearLayout participantIdContainer;

  @NonNull
  public final TextView participantIdContentView;

  @NonNull
  public final TextView participantIdTextView;

  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final TextView regionTextView;

  @NonNull
  public final LinearLayout selectCountryItem;

  @NonNull
  public final TextView selectNumberToDialTextView;

  /**
   * Private, so instances only come from bind, after every lookup has produced a non-null view.
   */
  private RcvIxvaLorFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView countryTitleTextView, @NonNull TextView ixvaLorHintMessageTextView,
      @NonNull CardView ixvaLorNumberCardView, @NonNull RecyclerView ixvaLorNumbersRecyclerView,
      @NonNull SingleViewBinding lineSeparatorBinding,
      @NonNull LinearLayout meetingIdContainer, @NonNull TextView meetingIdContentView,
      @NonNull TextView meetingIdTextView, @NonNull TextView meetingInfoHintTextView,
      @NonNull TextView meetingInfoTextView, @NonNull TextView meetingPasswordContentView,
      @NonNull TextView meetingPasswordTextView, @NonNull LinearLayout participantIdContainer,
      @NonNull TextView participantIdContentView, @NonNull TextView participantIdTextView,
      @NonNull LinearLayout passwordContainer, @NonNull TextView regionTextView,
      @NonNull LinearLayout selectCountryItem, @NonNull TextView selectNumberToDialTextView) {
    this.rootView = rootView;
    this.countryTitleTextView = countryTitleTextView;
    this.ixvaLorHintMessageTextView = ixvaLorHintMessageTextView;
    this.ixvaLorNumberCardView = ixvaLorNumberCardView;
    this.ixvaLorNumbersRecyclerView = ixvaLorNumbersRecyclerView;
    this.lineSeparatorBinding = lineSeparatorBinding;
    this.meetingIdContainer = meetingIdContainer;
    this.meetingIdContentView = meetingIdContentView;
    this.meetingIdTextView = meetingIdTextView;
    this.meetingInfoHintTextView = meetingInfoHintTextView;
    this.meetingInfoTextView = meetingInfoTextView;
    this.meetingPasswordContentView = meetingPasswordContentView;
    this.meetingPasswordTextView = meetingPasswordTextView;
    this.participantIdContainer = participantIdContainer;
    this.participantIdContentView = participantIdContentView;
    this.participantIdTextView = participantIdTextView;
    this.passwordContainer = passwordContainer;
    this.regionTextView = regionTextView;
    this.selectCountryItem = selectCountryItem;
    this.selectNumberToDialTextView = selectNumberToDialTextView;
  }

  /**
   * Returns the root stored at construction, which is the same ScrollView that bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RcvIxvaLorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout's ScrollView root, not the parent;
    // if attachment is requested, the addView below does it.
    View root = inflater.inflate(R.layout.rcv_dial_in_fragment, parent, false);
    // A true attachToParent with a null parent throws from addView, so callers that pass a null
    // parent must pass false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as its root is a ScrollView and it
   * contains every id looked up below.
   */
  @NonNull
  public static RcvIxvaLorFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block gives every failed lookup a single exit: break skips the constructor and
    // falls through to the exception at the end.
    missingId: {
      id = R.id.countryTitleTextView;
      TextView countryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryTitleTextView == null) {
        break missingId;
      }

      id = R.id.ixvaLorHintMessageTextView;
      TextView ixvaLorHintMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (ixvaLorHintMessageTextView == null) {
        break missingId;
      }

      id = R.id.ixvaLorNumberCardView;
      CardView ixvaLorNumberCardView = ViewBindings.findChildViewById(rootView, id);
      if (ixvaLorNumberCardView == null) {
        break missingId;
      }

      id = R.id.ixvaLorNumbersRecyclerView;
      RecyclerView ixvaLorNumbersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ixvaLorNumbersRecyclerView == null) {
        break missingId;
      }

      // The separator is fetched as a plain View, so only its presence is checked here, with no
      // widget type required.
      id = R.id.lineSeparaterView;
      View lineSeparaterView = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparaterView == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so this path never hands
      // SingleViewBinding.bind a null view.
      SingleViewBinding lineSeparatorBinding = SingleViewBinding.bind(lineSeparaterView);

      id = R.id.meetingIdContainer;
      LinearLayout meetingIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdContainer == null) {
        break missingId;
      }

      id = R.id.meetingIdContentView;
      TextView meetingIdContentView = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdContentView == null) {
        break missingId;
      }

      id = R.id.meetingIdTextView;
      TextView meetingIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoHintTextView;
      TextView meetingInfoHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoHintTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoTextView;
      TextView meetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoTextView == null) {
        break missingId;
      }

      id = R.id.meetingPasswordContentView;
      TextView meetingPasswordContentView = ViewBindings.findChildViewById(rootView, id);
      if (meetingPasswordContentView == null) {
        break missingId;
      }

      id = R.id.meetingPasswordTextView;
      TextView meetingPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingPasswordTextView == null) {
        break missingId;
      }

      id = R.id.participantIdContainer;
      LinearLayout participantIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantIdContainer == null) {
        break missingId;
      }

      id = R.id.participantIdContentView;
      TextView participantIdContentView = ViewBindings.findChildViewById(rootView, id);
      if (participantIdContentView == null) {
        break missingId;
      }

      id = R.id.participantIdTextView;
      TextView participantIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (participantIdTextView == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      LinearLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.regionTextView;
      TextView regionTextView = ViewBindings.findChildViewById(rootView, id);
      if (regionTextView == null) {
        break missingId;
      }

      id = R.id.selectCountryItem;
      LinearLayout selectCountryItem = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryItem == null) {
        break missingId;
      }

      id = R.id.selectNumberToDialTextView;
      TextView selectNumberToDialTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectNumberToDialTextView == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a root of another type throws ClassCastException only
      // after all children were found.
      return new RcvIxvaLorFragmentBinding((ScrollView) rootView, countryTitleTextView,
          ixvaLorHintMessageTextView, ixvaLorNumberCardView, ixvaLorNumbersRecyclerView,
          lineSeparatorBinding, meetingIdContainer, meetingIdContentView, meetingIdTextView,
          meetingInfoHintTextView, meetingInfoTextView, meetingPasswordContentView,
          meetingPasswordTextView, participantIdContainer, participantIdContentView,
          participantIdTextView, passwordContainer, regionTextView, selectCountryItem,
          selectNumberToDialTextView);
    }
    // id was last set just before the failing lookup, so it names exactly the first child that
    // returned null. For example, if regionTextView is absent, every earlier lookup passes and the
    // message carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
