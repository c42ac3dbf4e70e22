/*
 * Binds the profile-editing screen whose root is a NestedScrollView: avatar and icon views,
 * first-name, last-name and job-title fields with their TextInputLayout wrappers, a phone-number
 * RecyclerView and its container, a reset-password text, and four included sections each bound
 * through its own binding class. inflate creates the layout and hands it to bind. bind looks up
 * every view by ID in a fixed order and throws with the resource name of the first one not found.
 * Included sections are found as plain views and then passed to their own bind methods.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.image.AvatarView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditProfileBinding implements ViewBinding {
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final FontIconButton contactIcon;
    @NonNull
    public final FontIconTextView editIconView;
    /**
     * Nested binding for an included section; the section's inner views are reached through this
     * object rather than through fields of this class.
     */
    @NonNull
    public final CompanyInfoBinding companyItem;
    @NonNull
    public final DepartmentInputBinding departmentItem;
    @NonNull
    public final EmailInfoBinding emailItem;
    @NonNull
    public final OfficeInfoBinding officeItem;
    @NonNull
    public final TextInputEditText firstNameEditText;
    @NonNull
    public final TextInputLayout firstNameView;
    @NonNull
    public final TextInputEditText jobTitleEditText;
    @NonNull
    public final TextInputLayout jobTitleView;
    @NonNull
    public final TextInputEditText lastNameEditText;
    @NonNull
    public final TextInputLayout lastNameView;
    @NonNull
    public final RecyclerView phoneNumberRecyclerView;
    @NonNull
    public final LinearLayout phoneNumbersContainer;
    @NonNull
    public final TextView resetPasswordView;
    /**
     * Refers to the same NestedScrollView object as the root; bind sets both from the view passed
     * in.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    private final NestedScrollView root;

    private EditProfileBinding(
        @NonNull NestedScrollView rootView,
        @NonNull AvatarView avatarView,
        @NonNull FontIconButton contactIcon,
        @NonNull FontIconTextView editIconView,
        @NonNull CompanyInfoBinding companyItem,
        @NonNull DepartmentInputBinding departmentItem,
        @NonNull EmailInfoBinding emailItem,
        @NonNull OfficeInfoBinding officeItem,
        @NonNull TextInputEditText firstNameEditText,
        @NonNull TextInputLayout firstNameView,
        @NonNull TextInputEditText jobTitleEditText,
        @NonNull TextInputLayout jobTitleView,
        @NonNull TextInputEditText lastNameEditText,
        @NonNull TextInputLayout lastNameView,
        @NonNull RecyclerView phoneNumberRecyclerView,
        @NonNull LinearLayout phoneNumbersContainer,
        @NonNull TextView resetPasswordView,
        @NonNull NestedScrollView scrollView
    ) {
        this.root = rootView;
        this.avatarView = avatarView;
        this.contactIcon = contactIcon;
        this.editIconView = editIconView;
        this.companyItem = companyItem;
        this.departmentItem = departmentItem;
        this.emailItem = emailItem;
        this.officeItem = officeItem;
        this.firstNameEditText = firstNameEditText;
        this.firstNameView = firstNameView;
        this.jobTitleEditText = jobTitleEditText;
        this.jobTitleView = jobTitleView;
        this.lastNameEditText = lastNameEditText;
        this.lastNameView = lastNameView;
        this.phoneNumberRecyclerView = phoneNumberRecyclerView;
        this.phoneNumbersContainer = phoneNumbersContainer;
        this.resetPasswordView = resetPasswordView;
        this.scrollView = scrollView;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * parent may be null only when attachToParent is false, since the true branch calls
     * parent.addView on it.
     */
    @NonNull
    public static EditProfileBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing false here still lets a non-null parent supply layout parameters, while the
        // attach step is left to the explicit addView below.
        View root = inflater.inflate(R.layout.edit_profile_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so when attachToParent is true and a required view
        // is missing, the exception is thrown with the inflated root already attached to parent.
        return bind(root);
    }

    @NonNull
    public static EditProfileBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, including the include IDs, so the message after the
        // labeled block names whichever lookup returned null.
        int id;
        missingId:
        {
            id = R.id.avatarView;
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.contactIcon;
            FontIconButton contactIcon = ViewBindings.findChildViewById(rootView, id);
            if (contactIcon == null) {
                break missingId;
            }

            id = R.id.editIconView;
            FontIconTextView editIconView = ViewBindings.findChildViewById(rootView, id);
            if (editIconView == null) {
                break missingId;
            }

            id = R.id.edit_profile_company_item;
            // The include is found as a plain View by its own ID, so an absent section is reported
            // here under this ID, while building the section's binding is left to
            // CompanyInfoBinding.bind.
            View companyItemView = ViewBindings.findChildViewById(rootView, id);
            if (companyItemView == null) {
                break missingId;
            }
            // Nothing here catches what this nested call throws, so any exception from it leaves
            // EditProfileBinding.bind directly.
            CompanyInfoBinding companyItem = CompanyInfoBinding.bind(companyItemView);

            id = R.id.edit_profile_department_item;
            View departmentItemView = ViewBindings.findChildViewById(rootView, id);
            if (departmentItemView == null) {
                break missingId;
            }
            DepartmentInputBinding departmentItem = DepartmentInputBinding.bind(departmentItemView);

            id = R.id.edit_profile_email_item;
            View emailItemView = ViewBindings.findChildViewById(rootView, id);
            if (emailItemView == null) {
                break missingId;
            }
            EmailInfoBinding emailItem = EmailInfoBinding.bind(emailItemView);

            id = R.id.edit_profile_office_item;
            View officeItemView = ViewBindings.findChildViewById(rootView, id);
            if (officeItemView == null) {
                break missingId;
            }
            OfficeInfoBinding officeItem = OfficeInfoBinding.bind(officeItemView);

            id = R.id.firstNameEditText;
            TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (firstNameEditText == null) {
                break missingId;
            }

            id = R.id.firstNameView;
            TextInputLayout firstNameView = ViewBindings.findChildViewById(rootView, id);
            if (firstNameView == null) {
                break missingId;
            }

            // The resource ID used is jobTileEditText, so the layout's view must carry exactly
            // that ID for this lookup to succeed.
            id = R.id.jobTileEditText;
            TextInputEditText jobTitleEditText = ViewBindings.findChildViewById(rootView, id);
            if (jobTitleEditText == null) {
                break missingId;
            }

            id = R.id.jobTitleView;
            TextInputLayout jobTitleView = ViewBindings.findChildViewById(rootView, id);
            if (jobTitleView == null) {
                break missingId;
            }

            id = R.id.lastNameEditText;
            TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (lastNameEditText == null) {
                break missingId;
            }

            id = R.id.lastNameView;
            TextInputLayout lastNameView = ViewBindings.findChildViewById(rootView, id);
            if (lastNameView == null) {
                break missingId;
            }

            id = R.id.phoneNumberRecyclerView;
            // The RecyclerView is only located here; the binding sets no adapter or layout
            // manager.
            RecyclerView phoneNumberRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberRecyclerView == null) {
                break missingId;
            }

            id = R.id.phoneNumbersContainer;
            LinearLayout phoneNumbersContainer = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumbersContainer == null) {
                break missingId;
            }

            id = R.id.reset_password_view;
            TextView resetPasswordView = ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordView == null) {
                break missingId;
            }

            // Cast after every child lookup, so a missing view is reported by name before a wrong
            // root type could throw ClassCastException.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            // Arguments must follow the private constructor's parameter order exactly; several
            // neighbors share a type, such as the TextInputEditText and TextInputLayout pairs, so
            // a swap would still compile.
            return new EditProfileBinding((NestedScrollView) rootView, avatarView, contactIcon,
                    editIconView, companyItem, departmentItem, emailItem, officeItem, firstNameEditText,
                    firstNameView, jobTitleEditText, jobTitleView, lastNameEditText, lastNameView,
                    phoneNumberRecyclerView, phoneNumbersContainer, resetPasswordView, scrollView);
        }
        // The same message path serves the include IDs, since id is set before each of those
        // lookups too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
