/*
 * Inflates and binds a profile details layout: a LinearLayout root with three LinearLayout
 * containers, each paired with a TextView for company, department and mail. inflate() creates the
 * view tree and passes it to bind(). bind() looks up the six children by id in order and throws a
 * NullPointerException naming the first missing resource. The root must be a LinearLayout, and
 * that cast runs only after all six lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class ProfileInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout companyLayout;

  @NonNull
  public final TextView companyText;

  @NonNull
  public final LinearLayout departmentLayout;

  @NonNull
  public final TextView departmentText;

  @NonNull
  public final LinearLayout mailLayout;

  @NonNull
  public final TextView mailText;

  private ProfileInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout companyLayout,
      @NonNull TextView companyText, @NonNull LinearLayout departmentLayout,
      @NonNull TextView departmentText, @NonNull LinearLayout mailLayout,
      @NonNull TextView mailText) {
    this.rootView = rootView;
    this.companyLayout = companyLayout;
    this.companyText = companyText;
    this.departmentLayout = departmentLayout;
    this.departmentText = departmentText;
    this.mailLayout = mailLayout;
    this.mailText = mailText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent only supplies layout params; addView below attaches on
    // request, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rcv_view_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each container is looked up before its TextView. For example, a layout missing both
   * departmentLayout and departmentText reports departmentLayout.
   */
  @NonNull
  public static ProfileInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.companyLayout;
      // findChildViewById searches below the root, so each TextView lookup succeeds whether or not
      // the text sits inside its matching container.
      LinearLayout companyLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyLayout == null) {
        break missingId;
      }

      id = R.id.companyText;
      TextView companyText = ViewBindings.findChildViewById(rootView, id);
      if (companyText == null) {
        break missingId;
      }

      id = R.id.departmentLayout;
      LinearLayout departmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (departmentLayout == null) {
        break missingId;
      }

      id = R.id.departmentText;
      TextView departmentText = ViewBindings.findChildViewById(rootView, id);
      if (departmentText == null) {
        break missingId;
      }

      id = R.id.mailLayout;
      LinearLayout mailLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailLayout == null) {
        break missingId;
      }

      id = R.id.mailText;
      TextView mailText = ViewBindings.findChildViewById(rootView, id);
      if (mailText == null) {
        break missingId;
      }

      // All six children exist at this point; only the root cast can still fail.
      return new ProfileInfoBinding((LinearLayout) rootView, companyLayout, companyText,
          departmentLayout, departmentText, mailLayout, mailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
