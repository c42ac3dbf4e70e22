/*
 * Binds a participant indicator whose views are added straight into a caller-supplied parent
 * rather than under a root of their own. inflate puts the layout's views into parent and then
 * binds against that same parent. getRoot therefore returns the parent, and the lookups for the
 * audio, name, nqi and pinning views search its descendants.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class RcvParticipantIndicatorBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent inflate was given, not a view from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView audioIndicator;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView nqiImage;

  @NonNull
  public final ImageView pinningIndicator;

  private RcvParticipantIndicatorBinding(@NonNull View rootView, @NonNull ImageView audioIndicator,
      @NonNull TextView nameTextView, @NonNull ImageView nqiImage,
      @NonNull ImageView pinningIndicator) {
    this.rootView = rootView;
    this.audioIndicator = audioIndicator;
    this.nameTextView = nameTextView;
    this.nqiImage = nqiImage;
    this.pinningIndicator = pinningIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RcvParticipantIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audioIndicator;
      ImageView audioIndicator = ViewBindings.findChildViewById(rootView, id);
      if (audioIndicator == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The field nqiImage maps to the id nqiImg; since the names differ, use the id when editing
      // the layout.
      id = R.id.nqiImg;
      ImageView nqiImage = ViewBindings.findChildViewById(rootView, id);
      if (nqiImage == null) {
        break missingId;
      }

      id = R.id.pinningIndicator;
      ImageView pinningIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pinningIndicator == null) {
        break missingId;
      }

      return new RcvParticipantIndicatorBinding(rootView, audioIndicator, nameTextView, nqiImage,
          pinningIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RcvParticipantIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This inflate takes no attachToParent flag and always attaches, so a null parent is rejected
    // up front with a named NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns parent. The result is ignored here,
    // and parent itself is bound next.
    inflater.inflate(R.layout.rcv_participant_indicator_view, parent);
    // Binding against parent means the four ids are searched among all of parent's descendants,
    // including any views it held before this call.
    return bind(parent);
  }
}
