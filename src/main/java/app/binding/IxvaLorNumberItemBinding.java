/*
 * Binds a list item layout for one dial number. Its LinearLayout root also serves as
 * dialNumberLayout, and it holds a button called ixvaLorButton and the text view for the number.
 * inflate creates the item from its layout, and bind resolves the two children by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class IxvaLorNumberItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ixvaLorButton;

  @NonNull
  public final LinearLayout dialNumberLayout;

  @NonNull
  public final TextView dialNumberTextView;

  private IxvaLorNumberItemBinding(@NonNull LinearLayout rootView, @NonNull Button ixvaLorButton,
      @NonNull LinearLayout dialNumberLayout, @NonNull TextView dialNumberTextView) {
    this.rootView = rootView;
    this.ixvaLorButton = ixvaLorButton;
    this.dialNumberLayout = dialNumberLayout;
    this.dialNumberTextView = dialNumberTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxvaLorNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dial_in_number_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxvaLorNumberItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.ixvaLorButton;
      Button ixvaLorButton = ViewBindings.findChildViewById(rootView, id);
      if (ixvaLorButton == null) {
        break missingId;
      }

      // dialNumberLayout is the root itself, not a child lookup, so it needs no null check. The
      // cast sits between the two lookups, so a root that is not a LinearLayout fails here only
      // after ixvaLorButton has been found.
      LinearLayout dialNumberLayout = (LinearLayout) rootView;

      id = R.id.dialNumberTextView;
      TextView dialNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialNumberTextView == null) {
        break missingId;
      }

      // rootView and dialNumberLayout refer to one object, so getRoot and dialNumberLayout return
      // the same view.
      return new IxvaLorNumberItemBinding((LinearLayout) rootView, ixvaLorButton, dialNumberLayout,
          dialNumberTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
