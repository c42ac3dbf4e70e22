/*
 * Gives typed access to the three children of a row layout rooted at a LinearLayout: an icon text
 * view and two text views. bind looks the children up in the order checkedView, mainText,
 * summaryText, and the first one not found stops the lookups and raises a NullPointerException
 * naming that id. Otherwise the root is cast and all four references go to the private
 * constructor, which only stores them.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class CheckedItemBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontIconTextView checkedView;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView summaryText;

  private CheckedItemBinding2(@NonNull LinearLayout rootView,
      @NonNull FontIconTextView checkedView, @NonNull TextView mainText,
      @NonNull TextView summaryText) {
    this.rootView = rootView;
    this.checkedView = checkedView;
    this.mainText = mainText;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckedItemBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.checkedView;
      FontIconTextView checkedView = ViewBindings.findChildViewById(rootView, id);
      if (checkedView == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      return new CheckedItemBinding2((LinearLayout) rootView, checkedView, mainText, summaryText);
    }
    // getResourceName turns the numeric id into its full name, for example "<package>:id/mainText"
    // when the second lookup failed, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
