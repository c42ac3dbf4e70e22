/*
 * Binds R.layout.incoming_call_editor_fragment, whose root is a ScrollView, either by inflating it
 * or by wrapping a view that is already inflated. inflate creates the view tree, optionally adds
 * it to a parent, and then delegates to bind. bind finds eleven children by id, wraps the included
 * phone number view in its own binding, and throws if any id is absent. All fields are set once in
 * the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

/**
 * ViewBinding implementation for R.layout.incoming_call_editor_fragment.
 */
public final class IncomingCallEditorFragmentBinding implements ViewBinding {
  @NonNull private final ScrollView rootView;

  @NonNull public final SwitchCompat activeSwitch;

  @NonNull public final TextView deleteView;

  @NonNull public final View dividerView;

  @NonNull public final FontIconTextView expand;

  @NonNull public final TextView footerView;

  @NonNull public final PhoneNumberInputBinding regularNumberView;

  @NonNull public final RelativeLayout ringForContainer;

  @NonNull public final TextView ringForTextView;

  @NonNull public final TextView ringForTitleView;

  @NonNull public final LinearLayout ringGroupContainer;

  /**
   * Holds the ViewStub found at bind time. Once a ViewStub is inflated it replaces itself in its
   * parent, so this field then refers to a view that is no longer in the hierarchy.
   */
  @NonNull public final ViewStub stubProgressBar;

  private IncomingCallEditorFragmentBinding(@NonNull ScrollView rootView,
      @NonNull SwitchCompat activeSwitch, @NonNull TextView deleteView,
      @NonNull View dividerView, @NonNull FontIconTextView expand, @NonNull TextView footerView,
      @NonNull PhoneNumberInputBinding regularNumberView,
      @NonNull RelativeLayout ringForContainer, @NonNull TextView ringForTextView,
      @NonNull TextView ringForTitleView, @NonNull LinearLayout ringGroupContainer,
      @NonNull ViewStub stubProgressBar) {
    this.rootView = rootView;
    this.activeSwitch = activeSwitch;
    this.deleteView = deleteView;
    this.dividerView = dividerView;
    this.expand = expand;
    this.footerView = footerView;
    this.regularNumberView = regularNumberView;
    this.ringForContainer = ringForContainer;
    this.ringForTextView = ringForTextView;
    this.ringForTitleView = ringForTitleView;
    this.ringGroupContainer = ringGroupContainer;
    this.stubProgressBar = stubProgressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomingCallEditorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false with the parent lets the inflater apply the parent's layout parameters while
    // still returning the layout's own root. With true it would return the parent, and bind would
    // search the wrong view.
    View root = inflater.inflate(R.layout.incoming_call_editor_fragment, parent, false);
    // When attachToParent is true, parent must not be null, because it is dereferenced here
    // whatever its annotation says.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required id is absent, the exception comes while the
    // inflated tree is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static IncomingCallEditorFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activeSwitch;
      SwitchCompat activeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activeSwitch == null) {
        break missingId;
      }

      id = R.id.deleteView;
      TextView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.expand;
      FontIconTextView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.footerView;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.regularNumberView;
      View regularNumberView = ViewBindings.findChildViewById(rootView, id);
      if (regularNumberView == null) {
        break missingId;
      }
      // The found view is handed to PhoneNumberInputBinding.bind, so regularNumberView is the
      // nested binding, not the raw view. The included view itself is reached through its getRoot.
      PhoneNumberInputBinding binding_regularNumberView = PhoneNumberInputBinding.bind(regularNumberView);

      id = R.id.ringForContainer;
      RelativeLayout ringForContainer = ViewBindings.findChildViewById(rootView, id);
      if (ringForContainer == null) {
        break missingId;
      }

      id = R.id.ringForTextView;
      TextView ringForTextView = ViewBindings.findChildViewById(rootView, id);
      if (ringForTextView == null) {
        break missingId;
      }

      id = R.id.ringForTitleView;
      TextView ringForTitleView = ViewBindings.findChildViewById(rootView, id);
      if (ringForTitleView == null) {
        break missingId;
      }

      id = R.id.ringGroupContainer;
      LinearLayout ringGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (ringGroupContainer == null) {
        break missingId;
      }

      id = R.id.stub_progress_bar;
      // Example: if only this id is absent, the ten earlier lookups succeed, id holds
      // R.id.stub_progress_bar, and the message ends in id/stub_progress_bar.
      ViewStub stubProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stubProgressBar == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all lookups, so a root of another type
      // shows up as ClassCastException rather than as the missing-view message.
      return new IncomingCallEditorFragmentBinding((ScrollView) rootView, activeSwitch, deleteView,
          dividerView, expand, footerView, binding_regularNumberView, ringForContainer,
          ringForTextView, ringForTitleView, ringGroupContainer, stubProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
