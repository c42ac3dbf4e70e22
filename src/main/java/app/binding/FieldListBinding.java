/*
 * Wraps a FrameLayout root and the single RecyclerView with id field_list found beneath it. bind
 * throws NullPointerException naming field_list if that view is absent, and ClassCastException if
 * the root is not a FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class FieldListBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull
  public final RecyclerView fieldList;

  private FieldListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView fieldList) {
    this.rootView = rootView;
    this.fieldList = fieldList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only descendants are searched, so field_list must sit inside the root rather than be the
      // root itself.
      RecyclerView fieldList = ViewBindings.findChildViewById(rootView, R.id.field_list);
      if (fieldList == null) {
        id = R.id.field_list;
        break missingId;
      }

      return new FieldListBinding((FrameLayout) rootView, fieldList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
