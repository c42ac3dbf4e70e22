/*
 * Binds a row of a name label and a type icon inside a LinearLayout root. There is no inflate, so
 * bind expects a tree inflated elsewhere; it looks up both children and throws naming the first
 * missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class NameTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView typeImageView;

  private NameTypeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTextView,
                              @NonNull ImageView typeImageView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.typeImageView = typeImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static NameTypeItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run name first, then icon; id keeps whichever was tried last, so a missing
    // typeImageView yields a message naming typeImageView.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.typeImageView;
      ImageView typeImageView = ViewBindings.findChildViewById(rootView, id);
      if (typeImageView == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a LinearLayout throws ClassCastException.
      return new NameTypeItemBinding((LinearLayout) rootView, nameTextView, typeImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
