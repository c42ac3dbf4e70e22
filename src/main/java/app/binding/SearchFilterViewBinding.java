/*
 * Binds the search filter layout, which is inflated into a caller-supplied parent that then acts
 * as the binding root. inflate requires that parent, inflates into it and binds it. bind finds a
 * cancel TextView, an ImageButton, the EditText, a FilterSpinner, a hint TextView, a
 * FontIconButton and its LinearLayout container by id. It checks them in that order and throws
 * with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.spinner.FilterSpinner;
import com.selvedex.widgets.button.FontIconButton;

import java.util.Objects;

public final class SearchFilterViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because it holds whatever view bind received, which after inflate is the
   * caller's parent.
   */
  @NonNull private final View rootView;

  @NonNull public final TextView cancelButton;

  @NonNull public final ImageButton cleanButton;

  @NonNull public final EditText editText;

  @NonNull public final FilterSpinner filterSpinner;

  @NonNull public final TextView hintText;

  @NonNull public final FontIconButton searchIcon;

  @NonNull public final LinearLayout searchIconContainer;

  private SearchFilterViewBinding(
      @NonNull View rootView,
      @NonNull TextView cancelButton,
      @NonNull ImageButton cleanButton,
      @NonNull EditText editText,
      @NonNull FilterSpinner filterSpinner,
      @NonNull TextView hintText,
      @NonNull FontIconButton searchIcon,
      @NonNull LinearLayout searchIconContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cleanButton = cleanButton;
    this.editText = editText;
    this.filterSpinner = filterSpinner;
    this.hintText = hintText;
    this.searchIcon = searchIcon;
    this.searchIconContainer = searchIconContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked up front because the layout's views go into parent and parent becomes the root; a
    // null parent fails here with the message parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate adds the new views to parent and its return value is not used;
    // binding starts from parent instead.
    inflater.inflate(R.layout.search_filter_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SearchFilterViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      // Some ids differ from field names: cancelButton is found by cancelBtn and cleanButton by
      // cleanBtn, so error messages name the ids.
      id = R.id.cancelBtn;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelBtn);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cleanBtn;
      ImageButton cleanButton = ViewBindings.findChildViewById(rootView, R.id.cleanBtn);
      if (cleanButton == null) {
        break missingId;
      }

      id = R.id.editText;
      // findChildViewById is generic, so the declared type is enforced by the implicit cast on
      // assignment. A view of another type under this id throws ClassCastException rather than the
      // missing-view error.
      EditText editText = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        break missingId;
      }

      id = R.id.filterSpinner;
      FilterSpinner filterSpinner = ViewBindings.findChildViewById(rootView, R.id.filterSpinner);
      if (filterSpinner == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hintText);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      FontIconButton searchIcon = ViewBindings.findChildViewById(rootView, R.id.searchIcon);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchIconContainer;
      LinearLayout searchIconContainer =
          ViewBindings.findChildViewById(rootView, R.id.searchIconContainer);
      if (searchIconContainer == null) {
        break missingId;
      }

      // The root is stored uncast, so any View type works as long as all seven children are found.
      return new SearchFilterViewBinding(
          rootView,
          cancelButton,
          cleanButton,
          editText,
          filterSpinner,
          hintText,
          searchIcon,
          searchIconContainer);
    }
    // For example, when only the container is missing, id holds R.id.searchIconContainer and the
    // message ends with id/searchIconContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
