/*
 * Binds a floating invite view made of a font icon and a text label. Its layout is inflated
 * straight into parent, and parent becomes the binding's root, so getRoot returns the caller's
 * ViewGroup rather than a new view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

import java.util.Objects;

public final class InviteContactFloatBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull
  public final FontIconTextView floatIcon;

  @NonNull
  public final TextView floatText;

  private InviteContactFloatBinding(@NonNull View rootView, @NonNull FontIconTextView floatIcon,
      @NonNull TextView floatText) {
    this.rootView = rootView;
    this.floatIcon = floatIcon;
    this.floatText = floatText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteContactFloatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null parent attaches the inflated children to parent,
    // and bind then searches parent for floatIconTv and floatTextTv. If parent already held views
    // with those ids, the first match in child order is the one bound.
    inflater.inflate(R.layout.phoenix_invite_contact_float_view, parent);
    return bind(parent);
  }

  @NonNull
  public static InviteContactFloatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FontIconTextView floatIcon = ViewBindings.findChildViewById(rootView, R.id.floatIconTv);
      if (floatIcon == null) {
        id = R.id.floatIconTv;
        break missingId;
      }

      TextView floatText = ViewBindings.findChildViewById(rootView, R.id.floatTextTv);
      if (floatText == null) {
        id = R.id.floatTextTv;
        break missingId;
      }

      return new InviteContactFloatBinding(rootView, floatIcon, floatText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
