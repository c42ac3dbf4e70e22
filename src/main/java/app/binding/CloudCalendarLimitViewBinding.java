/*
 * Wraps a layout whose root is itself a single TextView. That one view is exposed through both
 * getRoot and limitText, so callers can reach it by either name. inflate creates it, and bind
 * wraps a view that already exists.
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

public final class CloudCalendarLimitViewBinding implements ViewBinding {
  @NonNull private final TextView rootView;

  @NonNull public final TextView limitText;

  private CloudCalendarLimitViewBinding(@NonNull TextView rootView, @NonNull TextView limitText) {
    this.rootView = rootView;
    this.limitText = limitText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /** Inflates cloud_calendar_limit_view and binds it. */
  @NonNull
  public static CloudCalendarLimitViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params from
    // parent without adding it. The root is added below only on request, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.cloud_calendar_limit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Use it if cloud_calendar_limit_view has already been added into a existing view hierarchy. */
  @NonNull
  public static CloudCalendarLimitViewBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    // A root that is not a TextView throws ClassCastException here, since nothing else is looked
    // up.
    TextView textView = (TextView) rootView;
    return new CloudCalendarLimitViewBinding(textView, textView);
  }
}
