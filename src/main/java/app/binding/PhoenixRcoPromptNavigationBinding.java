/*
 * Wraps a layout whose root is a lone TextView; the binding exposes no child fields, only that
 * view through getRoot. inflate creates it, optionally adds it to parent, and passes it to bind,
 * which checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;

import java.util.Objects;

public final class PhoenixRcoPromptNavigationBinding implements ViewBinding {
  @NonNull private final TextView rootView;

  private PhoenixRcoPromptNavigationBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /** Inflates phoenix_rco_prompt_navigation_view and binds it. */
  @NonNull
  public static PhoenixRcoPromptNavigationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. A true attachToParent needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.phoenix_rco_prompt_navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Use it if phoenix_rco_prompt_navigation_view has already been added into a existing view
   * hierarchy. Otherwise, please use {@link PhoenixRcoPromptNavigationBinding#inflate(LayoutInflater,
   * ViewGroup, boolean)}.
   */
  @NonNull
  public static PhoenixRcoPromptNavigationBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    // A root that is not a TextView throws ClassCastException here; no children are looked up.
    return new PhoenixRcoPromptNavigationBinding((TextView) rootView);
  }
}
